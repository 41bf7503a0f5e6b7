/*
 * Tests target processing against targets written straight into the comquest tables; makeTargets
 * merges three targets, their profile filters and one generator before any test runs. One test
 * walks target 107001 through processList, counting by student and generator the rows the executor
 * is handed, then checks the generated-list counts of 107001 and 107002. The other runs the nested
 * SampleTargets suite through JUnitCore twice, once with the right expected total and once with a
 * wrong one, capturing standard output for the second run. The outer test steers the suite through
 * its static inscricoesTotal, which must be set before each run.
 */
package pt.bratevex.comquest.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.beans.PropertyVetoException;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import pt.bratevex.comquest.business.api.ComQuestAPI;
import pt.bratevex.comquest.business.api.annotations.GeneratorDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.api.impl.AbstractProfileSQLDataSetImpl;
import pt.bratevex.comquest.business.api.interfaces.IProfile;
import pt.bratevex.comquest.business.api.interfaces.IProfileGeneratorAccount;
import pt.bratevex.comquest.business.api.interfaces.IProfileInstance;
import pt.bratevex.comquest.business.api.interfaces.ITargetBusinessExecutor;
import pt.bratevex.comquest.business.api.interfaces.ITargetInstance;
import pt.bratevex.comquest.business.implementations.siges.model.AlunosInscricoesDataSet;
import pt.bratevex.comquest.business.implementations.siges.model.DocentesRegencia;
import pt.bratevex.comquest.business.implementations.siges.profiles.AbstractSiGESProfile;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileAluno;
import pt.bratevex.comquest.business.ioc.ComQuestHostExample;
import pt.bratevex.comquest.model.ComQuestFactory;
import pt.bratevex.comquest.model.data.SurveyInstance;
import pt.bratevex.comquest.model.data.TargetGenerator;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.utils.common.IBeanAttributes;

public class TargetTestSuiteTest {

    /**
     * A target suite as its users write one: targets 107001 (with a generator) and 107002 (without) of the sample account's
     * students, and 107003 of its entity 700 (one instance, though the entity profile's rows are its two collaborators).
     */
    public static class SampleTargets extends AbstractTargetTestSuiteTest {

        /**
         * Static because JUnitCore makes its own instance of the suite for each test method, so a
         * value in an instance field would not reach it; null until the outer test sets it.
         */
        static Long inscricoesTotal;

        @Override
        protected void executeDataSetTestSuite() throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException {
            AbstractSiGESProfile ana = (AbstractSiGESProfile) ComQuestAPI.getProfile(ProfileAluno.ID)
                    .getInstance(ComQuestAPI.getAccountByName("SiGESApp#sample").getId(), "cd_aluno=1001,cd_curso=9001");
            validateDataset(new AlunosInscricoesDataSet(ana));
            validateDataset(new DocentesRegencia(ana));
        }

        @Override
        protected Map<Long, Long> getResults() {
            // Insertion order keeps the targets as 107001, 107002, 107003. Each value is the count
            // the suite expects for that target, and the second test shows a mismatch on 107001
            // failing testTargets.
            Map<Long, Long> results = new LinkedHashMap<Long, Long>();
            results.put(107001L, inscricoesTotal);
            results.put(107002L, 2L);
            results.put(107003L, 1L);
            return results;
        }
    }

    /** Students of course 9001 (Ana, Bruno; the filter leaves Carla out), with their enrolments as generator for 107001. */
    @BeforeClass
    public static void makeTargets() {
        // Runs once before both tests, in this order: host install, sample data, then one
        // transaction for all seven rows, committed at the end.
        ComQuestHostExample.install();
        ComQuestFactory.loadSampleData();
        ComQuestFactory.openTransaction();
        // Each string completes a merge into the comquest schema. merge with key (id) updates the
        // row holding that id or inserts it, so running the setup again over data that already has
        // these ids does not fail on a duplicate key. The filter rows give each target its profile
        // class and parameter list; only 107001 gets a generator, with a null parameter list.
        for (String row : new String[] {"target (id, account_profile_id, description) key (id) values (107001, 1, 'Inscrições em Engenharia Informática')",
                "target (id, account_profile_id, description) key (id) values (107002, 1, 'Alunos de Engenharia Informática')",
                "target (id, account_profile_id, description) key (id) values (107003, 5, 'Entidade Alfa')",
                "target_filter (id, target_id, filter_class_id, parameter_list) key (id) values (107001, 107001, 'aluno', 'cd_curso=9001')",
                "target_filter (id, target_id, filter_class_id, parameter_list) key (id) values (107002, 107002, 'aluno', 'cd_curso=9001')",
                "target_filter (id, target_id, filter_class_id, parameter_list) key (id) values (107003, 107003, 'entidade', 'cd_entidade=700')",
                "target_generator (id, target_id, generator_class_id, parameter_list) key (id) values (107001, 107001, 'inscricoesAluno', null)"}) {
            ComQuestFactory.getSession().createSQLQuery("merge into comquest." + row).executeUpdate();
        }
        // Commits the transaction opened above, so the seven rows are stored before the tests read
        // the targets.
        ComQuestFactory.getSession().getTransaction().commit();
    }

    /**
     * The executor gets each enrolment of each kept student and, under each, the rows of the three teaching-service child
     * generators that match that enrolment (Ana: 102 in S1 and 104 in S2; Bruno: 102); each student's pass is reported after.
     */
    @Test
    public void processListYieldsTheGeneratorsAndChildrenInstancesOfTheKeptProfileInstances() throws Exception {
        // A sorted map and set make the toString comparisons below independent of the order in
        // which processList calls the executor.
        final Map<String, Integer> counts = new TreeMap<String, Integer>();
        final TreeSet<String> passes = new TreeSet<String>();
        ITargetInstance<IBeanAttributes, IProfile<IBeanAttributes>, IProfileInstance<IBeanAttributes>> target = ComQuestAPI.getTargetInstance(107001L);

        target.processList(new ITargetBusinessExecutor<IBeanAttributes>() {

            public boolean execute(IBeanAttributes businessInstance, IProfileInstance<IBeanAttributes> profileInstance,
                    ITargetInstance<IBeanAttributes, IProfile<IBeanAttributes>, IProfileInstance<IBeanAttributes>> targetInstance,
                    IProfileGeneratorAccount<? extends IBeanAttributes, AbstractProfileSQLDataSetImpl, ? extends IBeanAttributes> generator,
                    IBeanAttributes generatorInstance, TargetGenerator targetGenerator, List<SurveyInstance> generatedInstances) {
                // Every generator row handed in must belong to the same student as the profile
                // instance.
                assertEquals(profileInstance.getParameter("cd_aluno"), generatorInstance.getAttributeAsString("cd_aluno"));
                // Counting key is the student's name plus the generator's annotated id, e.g. "Ana
                // Silva inscricoesAluno"; a generator class without GeneratorDefinition would
                // throw NullPointerException here.
                String key = businessInstance.getAttributeAsString("nm_completo") + " " + generator.getClass().getAnnotation(GeneratorDefinition.class).id();
                counts.put(key, counts.containsKey(key) ? counts.get(key) + 1 : 1);
                return true;
            }

            public void reportBusinessInstancePass(IBeanAttributes businessInstance) {
                // A set, so each student appears once however many times his pass is reported.
                passes.add(businessInstance.getAttributeAsString("nm_completo"));
            }
        }, false, true, true);

        // Ana has two enrolments and Bruno one; the child generators count more because each
        // enrolment can match several teaching-service rows. The eight counts add up to 20
        // (2+3+3+4+1+2+2+3), the total countGeneratedList gives next and the one SampleTargets
        // must expect.
        assertEquals("{Ana Silva inscricoesAluno=2, Ana Silva inscricoesAlunoDSD=3, Ana Silva inscricoesAlunoDSDDisciplina=3, "
                + "Ana Silva inscricoesAlunoDSDNaoCruzaTurmaDisciplina=4, Bruno Costa inscricoesAluno=1, Bruno Costa inscricoesAlunoDSD=2, "
                + "Bruno Costa inscricoesAlunoDSDDisciplina=2, Bruno Costa inscricoesAlunoDSDNaoCruzaTurmaDisciplina=3}", counts.toString());
        assertEquals("[Ana Silva, Bruno Costa]", passes.toString());
        assertEquals(Long.valueOf(20), target.countGeneratedList(null));
        // 107002 has no generator, and its count of 2 matches its two kept students, Ana and
        // Bruno.
        assertEquals(Long.valueOf(2), ComQuestAPI.getTargetInstance(107002L).countGeneratedList(null));
    }

    /** Run by JUnit as its users run it, the suite passes with the right totals; with a wrong one testTargets fails, listing the target. */
    @Test
    public void aTargetSuitePassesOnTheRightTotalsAndListsTheTargetOnAWrongOne() {
        // 20 is the real count of 107001, so the inherited tests pass; the run count of 2 is the
        // number of tests the suite runs.
        SampleTargets.inscricoesTotal = 20L;
        Result right = JUnitCore.runClasses(SampleTargets.class);
        assertTrue(right.getFailures().toString(), right.wasSuccessful());
        assertEquals(2, right.getRunCount());

        // One more than the real count, so the comparison for 107001 fails.
        SampleTargets.inscricoesTotal = 21L;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The failing suite prints a report of the target, so System.out is swapped for a buffer
        // to capture it. It is put back in finally, so a throwing run does not leave later output
        // going to the buffer.
        PrintStream out = System.out;
        System.setOut(new PrintStream(printed, true));
        Result wrong;
        try {
            wrong = JUnitCore.runClasses(SampleTargets.class);
        } finally {
            System.setOut(out);
        }
        // Only testTargets fails; the suite's other test still passes.
        assertEquals(1, wrong.getFailureCount());
        assertEquals("testTargets", wrong.getFailures().get(0).getDescription().getMethodName());
        assertEquals("Target count for Inscrições em Engenharia Informática expected:<21> but was:<20>", wrong.getFailures().get(0).getMessage());
        // The printed report lists the target's profile, its filter as class id and parameter
        // list, and its generator with the null parameter list from makeTargets.
        assertTrue(printed.toString(), printed.toString().contains("\n       - Profile: aluno\n       - Profile filter: aluno cd_curso=9001\n"
                + "       - Profile generator: inscricoesAluno null\n"));
    }
}
