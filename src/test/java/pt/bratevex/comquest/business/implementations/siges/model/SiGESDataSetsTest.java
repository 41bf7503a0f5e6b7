/*
 * Runs every SiGES dataset against the sample database through a student profile instance of the
 * sample account and checks that it returns rows and finds a row by a known id. Further tests
 * insert edge-case rows with `AddOnFixture`, check one dataset's joins or sums and delete those
 * rows in a `finally` block. Those cases are a candidate's entity link, a second analysis level,
 * two regents of one unit, contract regimes and a class spread over two courses. Each test calls
 * `sampleProfile()` first, which reinstalls the module and reloads the sample data.
 */
package pt.bratevex.comquest.business.implementations.siges.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import pt.bratevex.comquest.business.api.ComQuestAPI;
import pt.bratevex.comquest.business.implementations.siges.addons.AddOnFixture;
import pt.bratevex.comquest.business.implementations.siges.profiles.AbstractSiGESProfile;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileAluno;
import pt.bratevex.comquest.business.ioc.ComQuestHostExample;
import pt.bratevex.comquest.model.ComQuestFactory;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;

public class SiGESDataSetsTest {

    /** A profile instance of the sample account, whose siges integrator points at the sample database. */
    private static AbstractSiGESProfile sampleProfile() throws Exception {
        ComQuestHostExample.install();
        ComQuestFactory.loadSampleData();
        // The cast is needed because every dataset constructor below takes an
        // `AbstractSiGESProfile`; Ana's key (student 1001 in course 9001) makes the instance
        // concrete.
        return (AbstractSiGESProfile) ComQuestAPI.getProfile(ProfileAluno.ID)
                .getInstance(ComQuestAPI.getAccountByName("SiGESApp#sample").getId(), "cd_aluno=1001,cd_curso=9001");
    }

    /**
     * Every dataset of siges/model, built with a profile instance of the sample account (its siges integrator points at the
     * sample database), returns rows; each one that overrides get(id) finds a row for an id of the sample data (null: no get).
     */
    @Test
    public void everyDataSetReturnsRowsAndFindsOneById() throws Exception {
        AbstractSiGESProfile profile = sampleProfile();

        // A `LinkedHashMap` keeps the datasets in this order, so failures are reported in the same
        // order. Each value is the colon-joined id handed to `get`, made of sample values such as
        // year 20232024, course 9001 and student 1001. A null value means the dataset's `get` is
        // not checked.
        Map<Class<? extends OracleDataSet>, String> ids = new LinkedHashMap<Class<? extends OracleDataSet>, String>();
        ids.put(AlunosAnaliseSIPrevinaDataSet.class, "9001:1001");
        ids.put(AlunosComissaoCursoDataSet.class, "20232024:9001:1001:2");
        ids.put(AlunosConsentimentosIndividuoDataSet.class, "9001:1001");
        ids.put(AlunosDataSet.class, "9001:1001");
        ids.put(AlunosEntidadesDataSet.class, "9001:1001");
        ids.put(AlunosEstagiosDataSet.class, "1");
        ids.put(AlunosFormacaoAvancadaDataSet.class, "9001:1001");
        ids.put(AlunosHistoricoDataSet.class, "20232024:9001:1001");
        ids.put(AlunosHistoricoPeriodoDataSet.class, "20232024:S2:9001:1001");
        ids.put(AlunosInscricoesComDSDDataSet.class, "20232024:S2:9001:1001:104");
        ids.put(AlunosInscricoesDSDDataSet.class, "20232024:S1:9001:1001:102");
        ids.put(AlunosInscricoesDataSet.class, "20232024:S1:9001:1001:102");
        ids.put(AlunosInscricoesRegenciaDataSet.class, "20232024:S1:9001:1001:102:501");
        ids.put(CandidatosAnaliseSIPrevinaDataSet.class, "20242025:3001");
        ids.put(CandidatosConsentimentosIndividuoDataSet.class, "20242025:3001");
        ids.put(CandidatosDataSet.class, "20242025:3001");
        ids.put(CandidatosEntidadesDataSet.class, "20242025:3001");
        ids.put(CandidatosPrioridadesDataSet.class, "20242025:3001:9002:2");
        ids.put(DepartamentosDataSet.class, "10");
        ids.put(DocentesCadeirasCursosSumsDataSet.class, "20232024:S1:501:102:9001");
        ids.put(DocentesCadeirasDataSet.class, "20232024:S1:501:102");
        ids.put(DocentesCadeirasTurmaDataSet.class, "20232024:S1:501:102:P1");
        ids.put(DocentesCadeirasTurmaSumsDataSet.class, "20232024:S1:501:102:P1");
        ids.put(DocentesCargo.class, "501:DIR:2022-09-01:1");
        ids.put(DocentesCategorias.class, "501:1:11:1");
        ids.put(DocentesCoOrientadoresFormacaoAvancadaDataSet.class, "1:502:S");
        ids.put(DocentesConsentimentosIndividuoDataSet.class, "501");
        ids.put(DocentesCursosLectivosSumsDataSet.class, "20232024:S1:501:9001");
        ids.put(DocentesCursosSumsDataSet.class, "20232024:S1:501:9001");
        ids.put(DocentesDataSet.class, "501");
        ids.put(DocentesLectivoDataSet.class, "20232024:501");
        ids.put(DocentesLectivoPeriodoDataSet.class, "20232024:S1:501");
        ids.put(DocentesOrientadoresFormacaoAvancadaDataSet.class, "1:501:S");
        ids.put(DocentesRegencia.class, "1");
        ids.put(DocentesRegenciaDisciplinaPorCurso.class, "1:9001");
        ids.put(DocentesRegenciaDisciplinaPorPeriodoCurso.class, "1:S1:9001");
        ids.put(DocentesRegenteCadeirasDataSet.class, "20232024:S1:502:102:1");
        ids.put(DocentesRegenteCadeirasTurmaDataSet.class, "20232024:S1:502:102:P2:1");
        ids.put(DocentesRegimeContratual.class, "501:1:11:1:2015-09-01");
        ids.put(DocentesRelacoesJuridicas.class, "1");
        ids.put(EntidadesColaboradoresDataSet.class, "1");
        ids.put(EntidadesDataSet.class, "8");
        ids.put(FUCDataSet.class, "1");
        ids.put(FuncionariosAnaliseSIPrevinaDataSet.class, "503");
        ids.put(FuncionariosConsentimentosIndividuoDataSet.class, "503");
        ids.put(FuncionariosDataSet.class, "503");
        ids.put(HistIngressoDataSet.class, "3:1");
        ids.put(HistTurmaUnicaDataSet.class, "20232024:9001:1001:S1:EI1");
        ids.put(InscriDataSet.class, "20232024:9001:1001:S2:104");
        // `InstituicoesDataSet` and `PeriodosAvaliacaoDataSet` carry null, so only their `query()`
        // is checked for rows.
        ids.put(InstituicoesDataSet.class, null);
        ids.put(MobilidadeDataSet.class, "2:20232024:S2");
        ids.put(PeriodosAvaliacaoDataSet.class, null);
        ids.put(PlanoEstudosAtribDataSet.class, "9001:1:0:102:1");
        ids.put(PlanoEstudosDataSet.class, "9001:1:0:103");
        ids.put(TipAlunosDataSet.class, "20232024:9002:2001:S1:2");
        ids.put(TurmasTurmaUnicaDataSet.class, "20232024:9001:EI1:102:P1:S1");
        ids.put(TurmasUCDataSet.class, "20232024:S2:104:T1");
        ids.put(UCDataSet.class, "102");
        ids.put(UCPorAnaliseSIPrevinaDataSet.class, "102");

        Map<OracleDataSet, String> dataSets = new LinkedHashMap<OracleDataSet, String>();
        for (Map.Entry<Class<? extends OracleDataSet>, String> entry : ids.entrySet()) {
            // Each class must have a public constructor taking just an `AbstractSiGESProfile`.
            // This runs outside the `try` below, so a missing constructor throws out of the test
            // instead of being collected as a failure.
            dataSets.put(entry.getKey().getConstructor(AbstractSiGESProfile.class).newInstance(profile), entry.getValue());
        }
        // This dataset is added by hand because it is built with a second, boolean argument, which
        // the reflective loop cannot supply.
        dataSets.put(new AlunosInscricoesDSDDisciplinasDataSet(profile, true), "20232024:S1:9001:1001:102");

        // Failures are gathered rather than asserted one by one, so a single run reports every
        // failing dataset instead of stopping at the first.
        List<String> failures = new ArrayList<String>();
        for (Map.Entry<OracleDataSet, String> entry : dataSets.entrySet()) {
            String name = entry.getKey().getClass().getSimpleName();
            try {
                // An empty list means the dataset's query returned no row for this profile's
                // sample data.
                if (entry.getKey().query().asList().isEmpty()) {
                    failures.add(name + ": no rows");
                }
                // A null from `get` with a non-null id means no row matched that key.
                if (entry.getValue() != null && entry.getKey().get(entry.getValue()) == null) {
                    failures.add(name + ": get(" + entry.getValue() + ") found nothing");
                }
            } catch (Exception e) {
                // An exception is recorded with its `toString` and the loop moves on, so a dataset
                // that throws does not hide the others.
                failures.add(name + ": " + e);
            }
        }
        // Comparing against an empty list puts the whole failure list into the assertion message.
        assertEquals(Collections.emptyList(), failures);
    }

    /**
     * A candidate's entity row is the candidate's own cand_entidade row: candidate 13001 has one for entity 13000 but is none
     * of its individuals, candidate 13002 is one of them but has no such row; neither is paired with the other.
     */
    @Test
    public void aCandidatesEntityRowIsItsOwn() throws Exception {
        AbstractSiGESProfile profile = sampleProfile();
        // All inserted ids fall in 13000–13999, so the cleanup can delete by range. Candidate
        // 13001 gets a `cand_entidade` row for entity 13000, while candidate 13002 is only linked
        // as an individual of that entity.
        AddOnFixture.execute("insert into CSS.T_CANDIDATOS values ('20242025', 13001, 13001, 1, null), ('20242025', 13002, 13002, 1, null)",
                "insert into CSS.T_CAND_ENTIDADE values ('20242025', 13001, 13000)",
                "insert into CXA.T_ENTIDADE_INDIVIDUO values (13002, 13000, 13002, 'Associado')");
        try {
            CandidatosEntidadesDataSet dataSet = new CandidatosEntidadesDataSet(profile);
            // Both lookups must be null: neither candidate has both links, and one candidate's
            // link must not be joined to the other's.
            assertNull(dataSet.get("20242025:13001"));
            assertNull(dataSet.get("20242025:13002"));
        } finally {
            // Running in `finally` removes the rows even when an assertion fails, and deleting by
            // range also clears leftovers from an earlier aborted run.
            AddOnFixture.execute("delete from CSS.T_CANDIDATOS where CD_CANDIDATO between 13000 and 13999",
                    "delete from CSS.T_CAND_ENTIDADE where CD_CANDIDATO between 13000 and 13999",
                    "delete from CXA.T_ENTIDADE_INDIVIDUO where ID between 13000 and 13999");
        }
    }

    /**
     * An analysis with a second signalling level still lists each of its instances once: for each analysis dataset, the rows
     * of its get key.
     */
    @Test
    public void anAnalysisWithTwoLevelsListsEachInstanceOnce() throws Exception {
        AbstractSiGESProfile profile = sampleProfile();
        // These rows give the sample analysis a second signalling level. A dataset that repeats an
        // instance once per level would then return two rows, which the size checks below catch.
        AddOnFixture.execute("insert into PREVINA.T_TBNIVEL_SINALIZACAO values (19001, 'Risco moderado')",
                "insert into PREVINA.T_ANALISE_NIVEL values (19001, 1, 19001)");
        try {
            // Each query filters on the same fields as the dataset's `get` key in the first test,
            // for example course 9001 and student 1001, and expects exactly one row.
            assertEquals(1, new AlunosAnaliseSIPrevinaDataSet(profile).query().equals("cd_curso", "9001").equals("cd_aluno", "1001").asList().size());
            assertEquals(1, new CandidatosAnaliseSIPrevinaDataSet(profile).query().equals("cd_lectivo", "20242025").equals("cd_candidato", "3001").asList().size());
            assertEquals(1, new FuncionariosAnaliseSIPrevinaDataSet(profile).query().equals("cd_funcionario", "503").asList().size());
            assertEquals(1, new UCPorAnaliseSIPrevinaDataSet(profile).query().equals("cd_discip", "102").asList().size());
        } finally {
            // The rows are deleted in the reverse of the order they were inserted.
            AddOnFixture.execute("delete from PREVINA.T_ANALISE_NIVEL where ID = 19001", "delete from PREVINA.T_TBNIVEL_SINALIZACAO where ID = 19001");
        }
    }

    /**
     * Unit 102 has two regents in 2023/2024, 501 (regency 1) and 502 (regency 4): a class row of teacher 502 is found for each
     * regency by its id.
     */
    @Test
    public void aRegentsRowIsFoundByItsRegency() throws Exception {
        AbstractSiGESProfile profile = sampleProfile();
        DocentesRegenteCadeirasDataSet cadeiras = new DocentesRegenteCadeirasDataSet(profile);
        DocentesRegenteCadeirasTurmaDataSet turmas = new DocentesRegenteCadeirasTurmaDataSet(profile);
        // For rows of teacher 502 (the third id part), the last part picks the regency: 1 yields
        // regent 501 and 4 yields regent 502, so the row is not merged across regencies.
        assertEquals("501", cadeiras.get("20232024:S1:502:102:1").getAttributeAsString("cd_docente_reg"));
        assertEquals("502", cadeiras.get("20232024:S1:502:102:4").getAttributeAsString("cd_docente_reg"));
        // The same check at class level: class P2 is found once for each regency, with that
        // regency's regent.
        assertEquals("501", turmas.get("20232024:S1:502:102:P2:1").getAttributeAsString("cd_docente_reg"));
        assertEquals("502", turmas.get("20232024:S1:502:102:P2:4").getAttributeAsString("cd_docente_reg"));
    }

    /** A contract row carries its own regime: 501 full time, 502 part time. */
    @Test
    public void aContractRowCarriesItsOwnRegime() throws Exception {
        DocentesRegimeContratual dataSet = new DocentesRegimeContratual(sampleProfile());
        assertEquals("Tempo integral", dataSet.get("501:1:11:1:2015-09-01").getAttributeAsString("ds_reg_contrato"));
        // The second id differs from the first in every part after the teacher (1:12:2 and
        // 2018-09-01 against 1:11:1 and 2015-09-01), so each contract is fetched by its own key.
        assertEquals("Tempo parcial", dataSet.get("502:1:12:2:2018-09-01").getAttributeAsString("ds_reg_contrato"));
    }

    /**
     * A class whose doc_turma rows name different courses is one row that sums them all, with the class's course.
     */
    @Test
    public void aClassSumCoversRowsOfDifferentCourses() throws Exception {
        AbstractSiGESProfile profile = sampleProfile();
        // This adds a `doc_turma` row (id 19001) for teacher 501, unit 102 and class P1, but in
        // course 9002. The sample data already holds a row for that class in course 9001.
        AddOnFixture.execute("insert into CSD.T_DOC_TURMA values ('20232024', 'S1', 102, 'P1', 501, 9002, 'D', 1, 15, 1, 15, DATE '2023-09-11', DATE '2024-01-31', 19001)");
        try {
            GenericBeanAttributes row = new DocentesCadeirasTurmaSumsDataSet(profile).get("20232024:S1:501:102:P1");
            // A total of 2 shows that the rows of both courses fall into one summed row rather
            // than one row per course.
            assertEquals("2", row.getAttributeAsString("total"));
            // The hours are parsed as a double with delta 0, so "3", "3.0" or "3.00" from the
            // database all pass.
            assertEquals(3.0, Double.parseDouble(row.getAttributeAsString("nr_hora_semnl")), 0);
            // The summed row keeps course 9001, not the 9002 of the inserted row.
            assertEquals("9001", row.getAttributeAsString("cd_curso"));
        } finally {
            AddOnFixture.execute("delete from CSD.T_DOC_TURMA where CD_DOC_TURMA = 19001");
        }
    }
}
