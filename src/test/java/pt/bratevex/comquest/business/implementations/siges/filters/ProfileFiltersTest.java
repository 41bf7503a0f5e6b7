/*
 * Checks every profile filter bound in the registry against the sample data. For each instance of
 * the filter's profile, kept() builds the instance for the sample account, takes the filter from
 * the registry with that instance and a parameter list, and calls keeps(). It then joins the first
 * key values of the kept instances into a string, which is compared with hand-checked
 * expectations. In the parameter lists, commas join the name=value pairs of one group and
 * semicolons separate alternative groups. Other tests cover parameter definitions, field aliases,
 * calculated fields, a study-plan case with inserted rows, and agreement of isValid() with
 * keeps().
 */
package pt.bratevex.comquest.business.implementations.siges.filters;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

import pt.bratevex.comquest.business.api.ComQuestAPI;
import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.impl.AbstractProfileFilterAccountImpl;
import pt.bratevex.comquest.business.api.impl.AbstractProfileSQLDataSetImpl;
import pt.bratevex.comquest.business.api.objects.ParameterDefintion;
import pt.bratevex.comquest.business.implementations.siges.addons.AddOnFixture;
import pt.bratevex.comquest.business.ioc.ComQuestHostExample;
import pt.bratevex.comquest.model.ComQuestFactory;
import pt.bratevex.dif.ioc.DIFIoCRegistry;

/**
 * The module's filters run as the platform runs a target filter: a profile instance of the sample account, the filter from the
 * registry with the target filter's parameter list, then keeps(instance), the validation query.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ProfileFiltersTest {

    /** The instances of each profile in the sample data (the rows of its dataset), by business key, the first value naming it. */
    private static final Map<String, String[]> INSTANCES = new HashMap<String, String[]>();

    static {
        // Each business key is a list of name=value pairs joined by commas. kept() names an
        // instance by the value of its first pair, so the aluno keys report as 1001, 1002 and
        // 2001.
        INSTANCES.put("aluno", new String[] {"cd_aluno=1001,cd_curso=9001", "cd_aluno=1002,cd_curso=9001", "cd_aluno=2001,cd_curso=9002"});
        INSTANCES.put("funcionario", new String[] {"cd_funcionario=501", "cd_funcionario=502", "cd_funcionario=503"});
        INSTANCES.put("docente", new String[] {"cd_funcionario=501", "cd_funcionario=502"});
        INSTANCES.put("candidato", new String[] {"cd_candidato=3001,cd_lectivo=20242025", "cd_candidato=3002,cd_lectivo=20242025"});
        INSTANCES.put("uc", new String[] {"cd_discip=101", "cd_discip=102", "cd_discip=103", "cd_discip=104", "cd_discip=201"});
        INSTANCES.put("entidade", new String[] {"cd_entidade=700"});
    }

    /** Every bound filter: its id, its profile, a target filter's parameter list, the instances it keeps (checked by hand). */
    private static final String[][] FILTERS = {
        {"aluno", "aluno", "cd_curso=9001,sexo=F;cd_curso=9002", "1001 2001"},
        {"alunoComissaoCurso", "aluno", "cd_funcao=M", "2001"},
        {"alunoConsentimentoIndividuo", "aluno", "consent_id=individuoUsoMailPessoal,accepted=S", "1001"},
        {"alunoDelegadoCurso", "aluno", "cd_lectivo=20232024", "1001"},
        {"alunoHistorico", "aluno", "cd_a_s_cur=1,cd_lectivo=20232024", "1002 2001"},
        {"alunoHistoricoPeriodo", "aluno", "cd_duracao=S2", "1001"},
        {"alunoInscricoes", "aluno", "cd_discip=102,cd_turma_p=P2", "1002"},
        {"alunoHistoricoIngresso", "aluno", "cd_ingresso=2", "2001"},
        {"alunoMobilidade", "aluno", "cd_programa=ERASMUS", "1002"},
        {"alunoFiltroPorAnaliseSIPrevina", "aluno", "analise_id=1", "1001"},
        {"alunoEntidades", "aluno", "cd_entidade=700", "1001"},
        {"alunoTipoAluno", "aluno", "cd_tip_alu=2", "2001"},
        {"alunoTurmaUnica", "aluno", "turma_unica=GE1", "2001"},
        {"alunoEstagio", "aluno", "cd_entidade=700", "1001"},
        {"alunoFormacaoAvancada", "aluno", "cd_lectivo=20232024", "1001"},
        {"funcionario", "funcionario", "cd_depart=10,docente=S;cd_funcionario=502", "501 502"},
        {"funcionarioCargo", "funcionario", "cd_cargo=SEC,cd_instituic=1", "503"},
        {"funcionarioConsentimentoIndividuo", "funcionario", "consent_id=individuoUsoMailPessoal,accepted=S", "501 503"},
        {"funcionarioPorAnaliseSIPrevina", "funcionario", "analise_id=1", "503"},
        {"docente", "docente", "sexo=F", "502"},
        {"docentePlanoCurricular", "docente", "cd_curso=9001,cd_a_s_cur=1", "501"},
        {"docenteCadeiras", "docente", "cd_discip=201", "502"},
        {"docenteRegencia", "docente", "id_tipo_reg=2", "502"},
        {"docenteCargo", "docente", "cd_cargo=DIR", "501"},
        {"docenteConsentimentoIndividuo", "docente", "accepted=S", "501"},
        {"docentePorAnaliseSIPrevina", "docente", "analise_id=6001;analise_id=1", "502"},
        {"docenteTurmaUnica", "docente", "turma_unica=GE1", "502"},
        {"docenteRelacoesJuridicas", "docente", "cd_rel_juridica=2", "502"},
        {"docenteCategoria", "docente", "cd_carreira=1,cd_categoria=11", "501"},
        {"docenteRegimeContratual", "docente", "cd_reg_contrato=1", "501"},
        {"docenteOrientadorFormacaoAvancada", "docente", "cd_lectivo=20232024", "501"},
        {"docenteCoOrientadorFormacaoAvancada", "docente", "interno=S", "502"},
        {"candidato", "candidato", "cd_lectivo=20242025,sexo=F", "3002"},
        {"candidatoConsentimentoIndividuo", "candidato", "accepted=S", "3001"},
        {"candidatoAnaliseSIPrevina", "candidato", "analise_id=1", "3001"},
        {"candidatoPorEntidade", "candidato", "cd_entidade=700", "3001"},
        {"candidatoCurso", "candidato", "cd_curso=9002,nr_prioridade=1;cd_curso=9001", "3001 3002"},
        {"planoDeEstudosDaUC", "uc", "cd_a_s_cur=1", "101 201"},
        {"inscricoesDaUC", "uc", "cd_lectivo=20232024,cd_duracao=S2;cd_status=5", "101 104"},
        {"dsdDaUC", "uc", "cd_docente=502", "102 201"},
        {"regenciasDaUC", "uc", "cd_docente=501", "102 104"},
        {"turmasDaUC", "uc", "cd_turma=P2", "102"},
        {"analiseSIPrevinadaUC", "uc", "analise_id=1", "102"},
        {"entidade", "entidade", "cd_entidade=700,id_individuo=5", ""},
        {"colaboradoresEntidade", "entidade", "cd_entidade=701;cd_entidade=700,id_individuo=8", "700"}};

    @BeforeClass
    public static void install() {
        ComQuestHostExample.install();
        ComQuestFactory.loadSampleData();
    }

    @Test
    public void everyBoundFilterKeepsExactlyTheInstancesItsValuesDescribe() throws Exception {
        Set<String> ids = new HashSet<String>();
        for (String[] row : FILTERS) {
            // getBindings maps each filter id to its class; an id with no binding gives null, and
            // the next line then throws NullPointerException.
            Class<?> filterClass = DIFIoCRegistry.getRegistry().getBindings(AbstractProfileFilterAccountImpl.class).get(row[0]);
            // The profile declared in the class's FilterDefinition must equal the table's second
            // column.
            assertEquals(row[0], row[1], filterClass.getAnnotation(FilterDefinition.class).profile());
            // The message carries the id and the parameter list, so a failing row can be told
            // apart among the loop's iterations.
            assertEquals(row[0] + " " + row[2], row[3], kept(row[0], row[1], row[2]));
            ids.add(row[0]);
        }
        // Comparing the collected ids with all bound ids makes the table cover every binding and
        // nothing else, so a newly bound filter fails this test until it gets a row.
        assertEquals(DIFIoCRegistry.getRegistry().getBindings(AbstractProfileFilterAccountImpl.class).keySet(), ids);
    }

    @Test
    public void parametersAreTheFilterDatasetsFieldsWithTheirDescriptions() throws Exception {
        // An empty parameter list is enough here because only the parameter definitions are read,
        // not keeps().
        AbstractSiGESProfileFilter<?> filter = (AbstractSiGESProfileFilter<?>) filter("alunoHistorico", instance("aluno", INSTANCES.get("aluno")[0]), "");
        Map<String, ParameterDefintion> parameters = filter.getParameters();

        assertEquals(filter.getAttributeDefinitions().keySet(), parameters.keySet());
        assertEquals("Ano curricular", filter.getAttributeDefinitions().get("CD_A_S_CUR").getDescription());
        assertEquals("Ano lectivo", parameters.get("cd_lectivo").getDescription());
        // For cd_ramo the expected description is the field name with its first letter
        // capitalised, "Cd_ramo", unlike the worded descriptions above.
        assertEquals("Cd_ramo", parameters.get("cd_ramo").getDescription());
    }

    /** The values of a group must hold on one same row of the filter's join; the groups are alternatives. */
    @Test
    public void aGroupHoldsOnOneRowAndGroupsAreAlternatives() throws Exception {
        // Year 20222023 alone and curricular year 2 alone each keep 1001. The assertion after the
        // next shows that together they keep nobody, so no single history row of 1001 carries both
        // values.
        assertEquals("1001", kept("alunoHistorico", "aluno", "cd_lectivo=20222023"));
        assertEquals("1001", kept("alunoHistorico", "aluno", "cd_a_s_cur=2"));
        assertEquals("", kept("alunoHistorico", "aluno", "cd_lectivo=20222023,cd_a_s_cur=2"));
        // The semicolon splits two alternatives: the first keeps 1001, the second keeps 2001, and
        // the reported result is their union.
        assertEquals("1001 2001", kept("alunoHistorico", "aluno", "cd_lectivo=20222023;cd_a_s_cur=1,cd_curso=9002"));
    }

    /** A value is qualified by its field's own alias in the filter's dataset (o, m below), else by the filter's table alias (rd). */
    @Test
    public void aFieldsOwnAliasComesBeforeTheTableAlias() throws Exception {
        // Both values of this group must hold, and only 501 satisfies the pair.
        assertEquals("501", kept("docenteOrientadorFormacaoAvancada", "docente", "interno=S,cd_curso=9001"));
        // cd_docente_reg=502 keeps 102 and 201, while the table's cd_docente=501 keeps 102 and
        // 104, so the two fields resolve to different columns.
        assertEquals("102 201", kept("regenciasDaUC", "uc", "cd_docente_reg=502"));
    }

    /** A study-plan value pair holds on one plan row: unit 101 is in year 1 of course 9001 and, here, in year 3 of course 9002. */
    @Test
    public void aStudyPlanGroupHoldsOnOnePlanRow() throws Exception {
        // Adds unit 101 to year 3 of course 9002's plan: the plan row first, then its attribute
        // row.
        AddOnFixture.execute("insert into CSE.T_PLANDISC values (9002, 1, 0, 101, 6)", "insert into CSE.T_PLANDISC_ATRIB values (9002, 1, 0, 101, 1, 3)");
        try {
            // Course 9001 with year 3 keeps nothing, since 101's plan row for 9001 is year 1; the
            // year 3 row exists only for 9002.
            assertEquals("", kept("planoDeEstudosDaUC", "uc", "cd_curso=9001,cd_a_s_cur=3"));
            assertEquals("101", kept("planoDeEstudosDaUC", "uc", "cd_curso=9002,cd_a_s_cur=3"));
        } finally {
            // The cleanup runs even after a failed assertion. It deletes the attribute row before
            // its plan row, the reverse of the inserts.
            AddOnFixture.execute("delete from CSE.T_PLANDISC_ATRIB where CD_CURSO = 9002 and CD_DISCIP = 101",
                    "delete from CSE.T_PLANDISC where CD_CURSO = 9002 and CD_DISCIP = 101");
        }
    }

    @Test
    public void calculatedFieldsAreComparedThroughTheirExpression() throws Exception {
        // Neither field is a plain column: the formatted year "2022/2023" and the unit's
        // description are matched through the expression that builds them.
        assertEquals("101", kept("dsdDaUC", "uc", "ano_lectivo_formatado=2022/2023"));
        assertEquals("502", kept("docenteCadeiras", "docente", "ds_discip=Contabilidade"));
    }

    /** isValid() (the filter's own dataset, for the instance's keys) answers as the validation query does. */
    @Test
    public void isValidAgreesWithTheValidationQuery() throws Exception {
        // Three filters of different profiles, each with a parameter list that keeps some of the
        // profile's instances and not others.
        String[][] cases = {{"alunoEntidades", "aluno", "cd_entidade=700"}, {"candidatoAnaliseSIPrevina", "candidato", "analise_id=1"},
            {"regenciasDaUC", "uc", "cd_docente=501"}};
        for (String[] row : cases) {
            for (String businessKey : INSTANCES.get(row[1])) {
                AbstractProfileSQLDataSetImpl instance = instance(row[1], businessKey);
                AbstractProfileFilterAccountImpl filter = filter(row[0], instance, row[2]);
                // Every instance of the profile is checked, kept or not, so isValid must answer
                // false as well as true in step with keeps().
                assertEquals(row[0] + " " + businessKey, filter.keeps(instance), filter.isValid());
            }
        }
    }

    /** The instances of the profile that the filter keeps with the parameter list, each named by its business key's first value. */
    private static String kept(String filterID, String profileID, String parameterList) throws Exception {
        List<String> kept = new ArrayList<String>();
        for (String businessKey : INSTANCES.get(profileID)) {
            AbstractProfileSQLDataSetImpl instance = instance(profileID, businessKey);
            if (filter(filterID, instance, parameterList).keeps(instance)) {
                // Splitting on '=' or ',' puts the first value at index 1, so
                // "cd_candidato=3001,cd_lectivo=20242025" gives "3001".
                kept.add(businessKey.split("[=,]")[1]);
            }
        }
        // When no instance is kept the result is the empty string, which the entidade row of the
        // table expects.
        return String.join(" ", kept);
    }

    private static AbstractProfileSQLDataSetImpl instance(String profileID, String businessKey) throws Exception {
        // Instances come from the profile for the sample account, which is looked up by name on
        // each call.
        return (AbstractProfileSQLDataSetImpl) ComQuestAPI.getProfile(profileID).getInstance(ComQuestAPI.getAccountByName("SiGESApp#sample").getId(),
                businessKey);
    }

    private static AbstractProfileFilterAccountImpl filter(String filterID, AbstractProfileSQLDataSetImpl instance, String parameterList) {
        // The profile instance and the parameter list are set on the registry's implementation
        // before it is returned, so callers only need to call keeps() or isValid().
        AbstractProfileFilterAccountImpl filter = DIFIoCRegistry.getRegistry().getImplementation(AbstractProfileFilterAccountImpl.class, filterID);
        filter.setProfileAccount(instance);
        filter.setParameterList(parameterList);
        return filter;
    }
}
