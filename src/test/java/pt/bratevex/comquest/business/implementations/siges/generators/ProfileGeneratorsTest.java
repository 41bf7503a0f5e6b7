/*
 * For every generator bound under IProfileGenerator, takes it from the registry, gives it a
 * parameter list and a profile instance of the sample account, and checks the business instances
 * it yields. The checks cover their count, their keys of comma-joined name:value pairs, their
 * business data and their titles. generator() does this setup, taking the profile from the class's
 * GeneratorDefinition annotation; keyNames() splits a key back into its names so they can be
 * compared with the generator's key IDs. Keys go into a TreeMap, so the instance compared with the
 * table is the one whose key string sorts first. One test inserts extra rows and removes them in a
 * finally block.
 */
package pt.bratevex.comquest.business.implementations.siges.generators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.BeforeClass;
import org.junit.Test;

import pt.bratevex.comquest.business.api.ComQuestAPI;
import pt.bratevex.comquest.business.api.annotations.GeneratorDefinition;
import pt.bratevex.comquest.business.api.interfaces.IProfile;
import pt.bratevex.comquest.business.api.interfaces.IProfileGenerator;
import pt.bratevex.comquest.business.api.interfaces.IProfileGeneratorAccount;
import pt.bratevex.comquest.business.implementations.siges.addons.AddOnFixture;
import pt.bratevex.comquest.business.ioc.ComQuestHostExample;
import pt.bratevex.comquest.model.ComQuestFactory;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.utils.common.IBeanAttributes;

public class ProfileGeneratorsTest {

    /**
     * Each bound generator for a profile instance of the sample data: its count of business instances, then the key, business
     * data and default title of the instance whose key sorts first. inscricoesAlunoComDSD misses Ana's unit 102 only because the
     * stand-in database turns its outer join to the option groups into an inner join.
     */
    private static final String[][] INSTANCES = {
            {"inscricoesAluno", "cd_aluno=1001,cd_curso=9001", "2", "cd_lectivo:20232024,cd_duracao:S1,cd_discip:102,cd_curso:9001,cd_aluno:1001", "cd_cur_dis=9001,cd_instituic=1", "[102] Bases de Dados (2023/2024 - 1º Semestre)"},
            {"inscricoesAlunoComDSD", "cd_aluno=1001,cd_curso=9001", "1", "cd_lectivo:20232024,cd_duracao:S2,cd_discip:104,cd_curso:9001,cd_aluno:1001", "cd_cur_dis=9001,cd_instituic=1", "[104] Inteligência Artificial (2023/2024 - 2º Semestre)"},
            {"inscricoesAlunoDSD", "cd_aluno=1001,cd_curso=9001", "3", "cd_lectivo:20232024,cd_duracao:S1,cd_discip:102,cd_curso:9001,cd_aluno:1001,cd_docente:501,cd_turma:P1", "cd_cur_dis=9001,cd_instituic=1", "[102] Bases de Dados (2023/2024 - 1º Semestre) | Daniel Rocha - P1"},
            {"inscricoesAlunoDSDDisciplina", "cd_aluno=1001,cd_curso=9001", "3", "cd_lectivo:20232024,cd_duracao:S1,cd_discip:102,cd_curso:9001,cd_aluno:1001,cd_docente:501", "cd_cur_dis=9001,cd_instituic=1", "[102] Bases de Dados (2023/2024 - 1º Semestre) | Daniel Rocha"},
            {"inscricoesAlunoDSDNaoCruzaTurmaDisciplina", "cd_aluno=1001,cd_curso=9001", "4", "cd_lectivo:20232024,cd_duracao:S1,cd_discip:102,cd_curso:9001,cd_aluno:1001,cd_docente:501", "cd_cur_dis=9001,cd_instituic=1", "[102] Bases de Dados (2023/2024 - 1º Semestre) | Daniel Rocha"},
            {"inscricoesAlunoRegencia", "cd_aluno=1001,cd_curso=9001", "3", "cd_lectivo:20232024,cd_duracao:S1,cd_discip:102,cd_curso:9001,cd_aluno:1001,cd_docente:501", "cd_cur_dis=9001,cd_instituic=1", "[102] Bases de Dados (2023/2024 - 1º Semestre) | Daniel Rocha"},
            {"mobilidadeAluno", "cd_aluno=1002,cd_curso=9001", "1", "ID:7001", null, "20232024 | S2"},
            {"historicoAluno", "cd_aluno=1001,cd_curso=9001", "1", "cd_lectivo:20232024,cd_curso:9001,cd_aluno:1001", "cd_a_s_cur=2", "2023/2024, 2º ano"},
            {"comissaoCursoAluno", "cd_aluno=1001,cd_curso=9001", "1", "cd_lectivo:20232024,cd_a_s_cur:2,cd_curso:9001,cd_aluno:1001", null, "2023/2024, 2º ano"},
            {"consentimentoIndividuoAluno", "cd_aluno=1001,cd_curso=9001", "2", "cd_lectivo:20232024,cd_a_s_cur:null,cd_curso:9001,cd_aluno:1001", null, ", º ano"},
            {"delegadoCursoAluno", "cd_aluno=1001,cd_curso=9001", "1", "cd_lectivo:20232024,cd_a_s_cur:2,cd_curso:9001,cd_aluno:1001", null, "2023/2024, 2º ano"},
            {"analiseSIPrevinaAlunoFiltro", "cd_aluno=1001,cd_curso=9001", "1", "cd_curso:9001,cd_aluno:1001", null, ""},
            {"entidadeAlunoFiltro", "cd_aluno=1001,cd_curso=9001", "2", "cd_curso:9001,cd_aluno:1001", null, ""},
            {"estagioAluno", "cd_aluno=1001,cd_curso=9001", "1", "ID:1", null, "Desenvolvimento de uma aplicação web"},
            {"formacaoAvancadaAluno", "cd_aluno=1001,cd_curso=9001", "1", "cd_curso:9001,cd_aluno:1001", null, "Aprendizagem automática em dados académicos"},
            {"funcionarioCargo", "cd_funcionario=503", "1", "cd_funcionario:503,cd_cargo:SEC,cd_instituic:1", "cd_instituic=1", "Secretário de departamento (Escola Superior de Tecnologia)"},
            {"consentimentoIndividuoFuncionario", "cd_funcionario=503", "1", "cd_funcionario:503,cd_cargo:null,cd_instituic:null", "", " ()"},
            {"docenteCursosSum", "cd_funcionario=501", "3", "cd_lectivo:20222023,cd_duracao:S1,cd_docente:501,cd_curso:9001", "cd_curso=9001,cd_instituic=1", "[9001] Engenharia Informática (2022/2023 - 1º Semestre)"},
            {"docenteCursosLectivoSum", "cd_funcionario=501", "2", "cd_lectivo:20222023,cd_docente:501,cd_curso:9001", "cd_curso=9001,cd_instituic=1", "[9001] Engenharia Informática (2022/2023)"},
            {"docenteCadeiras", "cd_funcionario=501", "3", "cd_lectivo:20222023,cd_duracao:S1,cd_discip:101,cd_docente:501,cd_doc_turma:null", "cd_curso=9001,cd_instituic=1", "[101] Programação I (2022/2023 - 1º Semestre)"},
            {"docenteDisciplinaCursosSum", "cd_funcionario=501", "3", "cd_lectivo:20222023,cd_duracao:S1,cd_docente:501,cd_discip:101,cd_curso:9001", "cd_curso=9001,cd_instituic=1", "[101] Programação I - [9001] Engenharia Informática (2022/2023 - 1º Semestre)"},
            {"docenteCadeirasTurmas", "cd_funcionario=501", "4", "cd_lectivo:20222023,cd_duracao:S1,cd_discip:101,cd_turma:T1,cd_docente:501,cd_doc_turma:7001", "cd_curso=9001,cd_instituic=1", "[101] Programação I - T1 (2022/2023 - 1º Semestre)"},
            {"docenteCadeirasSum", "cd_funcionario=501", "4", "cd_lectivo:20222023,cd_duracao:S1,cd_discip:101,cd_turma:T1,cd_docente:501", "cd_curso=9001,cd_instituic=1", "[101] Programação I - T1 (2022/2023 - 1º Semestre)"},
            {"docenteRegencia", "cd_funcionario=501", "2", "id_reg_doc:1", "cd_lectivo=20232024,cd_docente=501,cd_curso=9001,cd_discip=102,cd_depart=10,cd_area=100,cd_instituic=1", "Regente da unidade curricular ([102] Bases de Dados)"},
            {"docenteRegenciaDisciplinaPorCurso", "cd_funcionario=501", "2", "id_reg_doc:1,cd_cur_dis:9001", "cd_lectivo=20232024,cd_docente=501,cd_cur_dis=9001,cd_discip=102,cd_instituic=1", "Regente da unidade curricular ([102] Bases de Dados [9001] Engenharia Informática)"},
            {"docenteRegenciaDisciplinaPorPeriodoCurso", "cd_funcionario=501", "2", "id_reg_doc:1,cd_duracao:S1,cd_cur_dis:9001", "cd_lectivo=20232024,cd_docente=501,cd_duracao=S1,cd_cur_dis=9001,cd_discip=102,cd_instituic=1", "Regente da unidade curricular ([102] Bases de Dados [S1] 1º Semestre [9001] Engenharia Informática)"},
            {"regenteCadeiras", "cd_funcionario=501", "3", "cd_lectivo:20232024,cd_duracao:S1,cd_discip:102,cd_docente:501,cd_doc_turma:null,id_reg_doc:1", "cd_curso=9001,cd_instituic=1", "Docente: Daniel Rocha ([102] Bases de Dados - 2023/2024 - 1º Semestre)"},
            {"regenteCadeirasTurmas", "cd_funcionario=501", "4", "cd_lectivo:20232024,cd_duracao:S1,cd_discip:102,cd_turma:P1,cd_docente:501,cd_doc_turma:7003,id_reg_doc:1", "cd_curso=9001,cd_instituic=1", "Docente: Daniel Rocha ([102] Bases de Dados - P1 - 2023/2024 - 1º Semestre)"},
            {"docenteCargo", "cd_funcionario=501", "1", "cd_funcionario:501,cd_cargo:DIR,cd_instituic:1", "cd_instituic=1", "Diretor de curso (Escola Superior de Tecnologia)"},
            {"consentimentoIndividuoDocente", "cd_funcionario=501", "1", "cd_funcionario:501,cd_cargo:null,cd_instituic:null", "", " ()"},
            {"docenteOrientadorFormacaoAvancada", "cd_funcionario=501", "1", "id_mestrado:1,cd_orientador:501,interno:S", null, "Aprendizagem automática em dados académicos"},
            {"docenteCoOrientadorFormacaoAvancada", "cd_funcionario=502", "1", "id_mestrado:1,cd_orientador:502,interno:S", null, "Aprendizagem automática em dados académicos"},
            {"surveyAnswers", "cd_funcionario=501", "3", "cd_curso:9001,cd_aluno:1001", null, "Inquérito de satisfação"},
            {"analiseSIPrevinaCandidatoFiltro", "cd_lectivo=20242025,cd_candidato=3001", "1", "cd_lectivo:20242025,cd_candidato:3001", null, ""},
            {"entidadeCandidatoFiltro", "cd_lectivo=20242025,cd_candidato=3001", "1", "cd_lectivo:20242025,cd_candidato:3001", null, ""},
            {"entidadeColaborador", "cd_entidade=700", "2", "", "", ""}};

    /** Per profile, an instance that no sample row names. */
    private static final String[][] NO_ROWS = {{"aluno", "cd_aluno=7999,cd_curso=9001"}, {"funcionario", "cd_funcionario=7999"},
            {"docente", "cd_funcionario=7999"}, {"candidato", "cd_lectivo=20242025,cd_candidato=7999"}, {"entidade", "cd_entidade=701"}};

    @BeforeClass
    public static void loadSampleData() {
        ComQuestHostExample.install();
        ComQuestFactory.loadSampleData();
    }

    /** The bound generator for the profile instance, as a target generator with the parameter list takes it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static IProfileGeneratorAccount<?, ?, ?> generator(String id, String profileInstance, String parameterList) throws Exception {
        // The binding is looked up under IProfileGenerator and cast to IProfileGeneratorAccount; a
        // bound class without the account interface would throw ClassCastException.
        IProfileGeneratorAccount generator = (IProfileGeneratorAccount) DIFIoCRegistry.getRegistry().getImplementation(IProfileGenerator.class, id);
        // The profile comes from the generator class's GeneratorDefinition annotation, so callers
        // give only the generator id and the instance key.
        IProfile<?> profile = ComQuestAPI.getProfile(generator.getClass().getAnnotation(GeneratorDefinition.class).profile());
        generator.setParameterList(parameterList);
        // The instance is resolved for the sample account, which is looked up by name. Its key is
        // the profile's name=value pairs, as in the table's second column.
        generator.setProfileAccount((IProfile) profile.getInstance(ComQuestAPI.getAccountByName("SiGESApp#sample").getId(), profileInstance));
        return generator;
    }

    /** The names of a business key's "name:value" pairs. */
    private static List<String> keyNames(String key) {
        List<String> names = new ArrayList<String>();
        // An empty key, as entidadeColaborador expects, yields no names. Without the check, split
        // would give one empty pair, indexOf(':') would return -1 and substring would throw.
        for (String pair : key.isEmpty() ? new String[0] : key.split(",")) {
            // Each pair keeps the text before its first colon, so "cd_lectivo:20232024" gives
            // "cd_lectivo". A pair without a colon throws StringIndexOutOfBoundsException.
            names.add(pair.substring(0, pair.indexOf(':')));
        }
        return names;
    }

    /**
     * Every bound generator yields its instances with their keys, business data and titles; each key names the generator's key
     * IDs in order (surveyAnswers: those of all the answered instances); an instance that no row names yields none.
     */
    @Test
    public void everyBoundGeneratorYieldsItsBusinessInstances() throws Exception {
        // A binding without a table row, or a surplus row, changes this count and fails here
        // before any generator runs.
        assertEquals(DIFIoCRegistry.getRegistry().getBindings(IProfileGenerator.class).size(), INSTANCES.length);

        for (String[] expected : INSTANCES) {
            // Every generator gets the same parameter list, "1,2".
            IProfileGeneratorAccount<?, ?, ?> generator = generator(expected[0], expected[1], "1,2");
            // null is passed as the argument, and the whole list of instances found is checked
            // below.
            List<? extends IBeanAttributes> instances = generator.getBusinessInstances(null);
            TreeMap<String, IBeanAttributes> byKey = new TreeMap<String, IBeanAttributes>();
            for (IBeanAttributes instance : instances) {
                String key = generator.getSurveyInstanceBusinessKey(instance);
                // Instances that share a key overwrite each other in byKey. The count below uses
                // the full list, so duplicates still count.
                byKey.put(key, instance);
                if (!expected[0].equals("surveyAnswers")) {
                    // The names in each key must equal the generator's key IDs, in the same order.
                    assertEquals(expected[0] + " " + key, generator.getSurveyInstanceBusinessKeyIDs(), keyNames(key));
                } else {
                    // For surveyAnswers a key needs only a subset of the key IDs, since the IDs
                    // span those of all the answered instances.
                    assertTrue(key, generator.getSurveyInstanceBusinessKeyIDs().containsAll(keyNames(key)));
                }
            }
            // TreeMap orders keys as strings, so "first" is the smallest key string. An empty
            // result would make firstEntry() return null and getValue() throw.
            IBeanAttributes first = byKey.firstEntry().getValue();
            // The count is compared as text to match the string table.
            assertEquals(expected[0], expected[2], String.valueOf(instances.size()));
            assertEquals(expected[0], expected[3], byKey.firstKey());
            assertEquals(expected[0], expected[4], generator.getSurveyInstanceBusinessData(first));
            // A null template gives the default title, which the table's last column lists.
            assertEquals(expected[0], expected[5], generator.getSurveyInstanceIdentifier(first, null));
        }

        // For each profile in NO_ROWS, every generator declared for that profile must yield
        // nothing for an instance that has no sample rows, here with the parameter list "4".
        for (String[] none : NO_ROWS) {
            for (Map.Entry<String, Class<?>> binding : DIFIoCRegistry.getRegistry().getBindings(IProfileGenerator.class).entrySet()) {
                if (binding.getValue().getAnnotation(GeneratorDefinition.class).profile().equals(none[0])) {
                    assertEquals(binding.getKey(), 0, generator(binding.getKey(), none[1], "4").getBusinessInstances(null).size());
                }
            }
        }
    }

    /**
     * A title template given for the target replaces the default, also for the regency generators that build their default in
     * code; an attribute the row lacks is left empty.
     */
    @Test
    public void aGivenTitleTemplateIsFilledFromTheBusinessInstance() throws Exception {
        // The parameter list is empty here; the first instance for student 1002 is an enrolment in
        // unit Bases de Dados.
        IProfileGeneratorAccount<?, ?, ?> inscricoes = generator("inscricoesAluno", "cd_aluno=1002,cd_curso=9001", "");
        IBeanAttributes enrolment = inscricoes.getBusinessInstances(null).get(0);
        // ${nome} is not an attribute of the enrolment row, so it is filled with nothing and the
        // result keeps the trailing space: "Bases de Dados: T1/P2 ".
        assertEquals("Bases de Dados: T1/P2 ", inscricoes.getSurveyInstanceIdentifier(enrolment, "${ds_discip}: ${cd_turma_t}/${cd_turma_p} ${nome}"));

        IProfileGeneratorAccount<?, ?, ?> regencia = generator("docenteRegencia", "cd_funcionario=502", "");
        TreeMap<String, IBeanAttributes> byKey = new TreeMap<String, IBeanAttributes>();
        for (IBeanAttributes regency : regencia.getBusinessInstances(null)) {
            byKey.put(regencia.getSurveyInstanceBusinessKey(regency), regency);
        }
        // As strings, "id_reg_doc:3" sorts before "id_reg_doc:4", which fixes the order of the
        // printed key set.
        assertEquals("[id_reg_doc:3, id_reg_doc:4]", byKey.keySet().toString());
        // With a template, the regency's title is built from the row's unit and department
        // descriptions instead of the default wording.
        assertEquals("Contabilidade - Departamento de Gestão", regencia.getSurveyInstanceIdentifier(byKey.get("id_reg_doc:3"), "${ds_discip} - ${ds_depart}"));
        // Without a template, regency 4 gets the default title, built in code, with the co-regent
        // wording.
        assertEquals("Co-regente da unidade curricular ([102] Bases de Dados)", regencia.getSurveyInstanceIdentifier(byKey.get("id_reg_doc:4"), null));
    }

    /**
     * A regency of unit 101 filtered to the courses 9001 and 9002 (two rows) yields one instance per course among its filters
     * that has enrolments in the unit (9001 twice, 9002 once), none for another course (5001).
     */
    @Test
    public void aRegencyWithSeveralCourseFiltersYieldsOneInstancePerFilteredCourse() throws Exception {
        // Inserts two regency rows with ids in the 13000 to 13999 range, plus three enrolments in
        // unit 101 for courses 9001, 9002 and 5001. The enrolment insert names its columns.
        AddOnFixture.execute("insert into CSD.T_REG_DOCENTE values (13001, 13001, 9001, null, '20232024', 101, 501, 1, 9001, 100, 10),"
                + " (13002, 13002, 9002, null, '20232024', 101, 501, 1, 9001, 100, 10)",
                "insert into CSE.T_INSCRI (CD_LECTIVO, CD_DURACAO, CD_CURSO, CD_ALUNO, CD_DISCIP, CD_CUR_DIS) values ('20232024', 'S1', 9001, 1001, 101, 9001),"
                + " ('20232024', 'S1', 9002, 2001, 101, 9002), ('20232024', 'S1', 5001, 5001, 101, 5001)");
        // try/finally removes the inserted rows even when the assertion fails, so other tests see
        // the sample data unchanged.
        try {
            IProfileGeneratorAccount<?, ?, ?> generator = generator("docenteRegenciaDisciplinaPorCurso", "cd_funcionario=501", "");
            List<String> keys = new ArrayList<String>();
            for (IBeanAttributes regency : generator.getBusinessInstances(null)) {
                keys.add(generator.getSurveyInstanceBusinessKey(regency));
            }
            // Sorting is by string, so "id_reg_doc:13002" comes before "id_reg_doc:2", because '1'
            // precedes '2' at the first differing character.
            Collections.sort(keys);
            // Regencies 1 and 2 come from the sample data. 13002 appears once for each filtered
            // course that has enrolments, and no key names course 5001.
            assertEquals("[id_reg_doc:1,cd_cur_dis:9001, id_reg_doc:13002,cd_cur_dis:9001, id_reg_doc:13002,cd_cur_dis:9002, id_reg_doc:2,cd_cur_dis:9001]",
                    keys.toString());
        } finally {
            // Removes the regencies with ids 13000 to 13999 and the enrolments in unit 101 of
            // students 1001, 2001 and 5001.
            AddOnFixture.execute("delete from CSD.T_REG_DOCENTE where ID_REG_DOC between 13000 and 13999",
                    "delete from CSE.T_INSCRI where CD_DISCIP = 101 and CD_ALUNO in (1001, 2001, 5001)");
        }
    }
}
