/*
 * Test fixture that puts the add-on tests' rows into the ComQuest, ADOC, SiGES and CSE schemas and
 * removes them again, all through the platform's session connection. create first calls drop, then
 * inserts everything in one committed transaction. drop deletes by id ranges and clears the
 * session. instance loads a survey instance through the session. read queries over a separate JDBC
 * connection to the same database, built from the session's settings.
 */
package pt.bratevex.comquest.business.implementations.siges.addons;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import pt.bratevex.comquest.model.ComQuestFactory;
import pt.bratevex.comquest.model.data.SurveyInstance;
import pt.bratevex.dif.model.hibernate.HibernateUtil;

/**
 * The add-ons' rows (ComQuest/ADOC ids 109000-109999, SiGES codes 9000-9999), created before and removed after each use.
 * Student Rita (individuo 9000) is 9101 in course 9901 and 9102 in course 9902; Rui (9001) is 9103 in 9901.
 * Surveys 109001 "I9-SAT-A", 109002 "I9-SAT-B", 109003 "I9-OTHER" for students, 109004 "I9-ADOC" for teachers.
 * Instances: 109101 Rita/9901 of 109001, filled; Rita/9902: 109102 of 109001 (welcome text, two answers), 109103 of 109002,
 * 109104 of 109003; 109105 Rui of 109001; 109107 a teacher's filled instance of 109004.
 * ADOC: teachers 9501 (cd_funcionario), 9502 (cd_docente) and 9503 revise 109111 (9503 already validated by 9699), 9501 and 9502
 * revise 109112 and 109113. Period 109001: 9601 evaluates 9501, 9602 is global; period 109002: 9603 evaluates 9502.
 */
public class AddOnFixture {

    /**
     * Starts with drop so rows left by an earlier interrupted run cannot collide on ids; all
     * inserts then go through one execute call and so one commit.
     */
    public static void create() throws Exception {
        drop();
        // The integrator's DB_URL is the ComQuest database itself, so SiGES, CSE and ADOC lookups
        // read the tables inserted below. Referenced rows come first, and inserts without a column
        // list depend on each table's column order.
        execute("insert into COMQUEST.ACCOUNT (ID, NAME) values (109000, 'SiGESApp#addons')",
                "insert into COMQUEST.ACCOUNT_INTEGRATOR (ID, ACCOUNT_ID, INTEGRATOR_CLASS_ID, CONFIGURATION_PARAMS) values (109000, 109000, 'siges', 'DB_URL="
                        + HibernateUtil.getSetting("comquest.database.url") + "')",
                "insert into COMQUEST.ACCOUNT_PROFILE (ID, ACCOUNT_ID, PROFILE_CLASS_ID) values (109001, 109000, 'aluno')",
                "insert into COMQUEST.ACCOUNT_PROFILE (ID, ACCOUNT_ID, PROFILE_CLASS_ID) values (109002, 109000, 'docente')",
                "insert into COMQUEST.PROFILE_INSTANCE (ID, ACCOUNT_PROFILE_ID, PARAMETER_LIST) values (109011, 109001, 'cd_aluno=9101,cd_curso=9901')",
                "insert into COMQUEST.PROFILE_INSTANCE (ID, ACCOUNT_PROFILE_ID, PARAMETER_LIST) values (109012, 109001, 'cd_aluno=9102,cd_curso=9902')",
                "insert into COMQUEST.PROFILE_INSTANCE (ID, ACCOUNT_PROFILE_ID, PARAMETER_LIST) values (109013, 109001, 'cd_aluno=9103,cd_curso=9901')",
                "insert into COMQUEST.PROFILE_INSTANCE (ID, ACCOUNT_PROFILE_ID, PARAMETER_LIST) values (109021, 109002, 'cd_funcionario=9501')",
                "insert into COMQUEST.PROFILE_INSTANCE (ID, ACCOUNT_PROFILE_ID, PARAMETER_LIST) values (109022, 109002, 'cd_docente=9502')",
                "insert into COMQUEST.PROFILE_INSTANCE (ID, ACCOUNT_PROFILE_ID, PARAMETER_LIST) values (109023, 109002, 'cd_funcionario=9503')",
                "insert into COMQUEST.PROFILE_INSTANCE (ID, ACCOUNT_PROFILE_ID, PARAMETER_LIST) values (109024, 109002, 'cd_funcionario=9699')",
                "insert into COMQUEST.TARGET (ID, ACCOUNT_PROFILE_ID) values (109001, 109001)",
                "insert into COMQUEST.TARGET (ID, ACCOUNT_PROFILE_ID) values (109002, 109002)",
                "insert into COMQUEST.SURVEY (ID, ACCOUNT_ID, TARGET_ID, IS_ACTIVE, BUSINESS_UID) values (109001, 109000, 109001, 'Y', 'I9-SAT-A')",
                "insert into COMQUEST.SURVEY (ID, ACCOUNT_ID, TARGET_ID, IS_ACTIVE, BUSINESS_UID) values (109002, 109000, 109001, 'Y', 'I9-SAT-B')",
                "insert into COMQUEST.SURVEY (ID, ACCOUNT_ID, TARGET_ID, IS_ACTIVE, BUSINESS_UID) values (109003, 109000, 109001, 'Y', 'I9-OTHER')",
                "insert into COMQUEST.SURVEY (ID, ACCOUNT_ID, TARGET_ID, IS_ACTIVE, BUSINESS_UID) values (109004, 109000, 109002, 'Y', 'I9-ADOC')",
                "insert into COMQUEST.SURVEY_INSTANCE (ID, SURVEY_ID, PROFILE_INSTANCE_ID, STATE_ID) values (109101, 109001, 109011, 4)",
                "insert into COMQUEST.SURVEY_INSTANCE (ID, SURVEY_ID, PROFILE_INSTANCE_ID, STATE_ID, WELCOME_TEXT) values (109102, 109001, 109012, 1, 'Bem-vindo. ')",
                "insert into COMQUEST.SURVEY_INSTANCE (ID, SURVEY_ID, PROFILE_INSTANCE_ID, STATE_ID) values (109103, 109002, 109012, 1)",
                "insert into COMQUEST.SURVEY_INSTANCE (ID, SURVEY_ID, PROFILE_INSTANCE_ID, STATE_ID) values (109104, 109003, 109012, 1)",
                "insert into COMQUEST.SURVEY_INSTANCE (ID, SURVEY_ID, PROFILE_INSTANCE_ID, STATE_ID) values (109105, 109001, 109013, 1)",
                "insert into COMQUEST.SURVEY_INSTANCE (ID, SURVEY_ID, PROFILE_INSTANCE_ID, STATE_ID) values (109107, 109004, 109021, 4)",
                "insert into COMQUEST.SURVEY_INSTANCE (ID, SURVEY_ID, PROFILE_INSTANCE_ID, STATE_ID) values (109111, 109004, 109021, 1)",
                "insert into COMQUEST.SURVEY_INSTANCE (ID, SURVEY_ID, PROFILE_INSTANCE_ID, STATE_ID) values (109112, 109004, 109021, 1)",
                "insert into COMQUEST.SURVEY_INSTANCE (ID, SURVEY_ID, PROFILE_INSTANCE_ID, STATE_ID) values (109113, 109004, 109021, 1)",
                "insert into COMQUEST.ANSWER (ID, SURVEY_INSTANCE_ID, ANSWER_TEXT) values (109201, 109102, 'Sim')",
                "insert into COMQUEST.ANSWER (ID, SURVEY_INSTANCE_ID, ANSWER_TEXT) values (109202, 109102, 'Não')",
                "insert into COMQUEST.SURVEY_REVISOR_INSTANCE values (109301, 109021, null), (109302, 109022, null), (109303, 109023, 109024),"
                        + " (109304, 109021, null), (109305, 109022, null), (109306, 109021, null), (109307, 109022, null)",
                "insert into COMQUEST.SURVEY_INSTANCE_REVISOR values (109311, 109111, 109301), (109312, 109111, 109302), (109313, 109111, 109303),"
                        + " (109314, 109112, 109304), (109315, 109112, 109305), (109316, 109113, 109306), (109317, 109113, 109307)",
                "insert into ADOC.EVALUATION_PROCESS values (109001, 'I9 P1'), (109002, 'I9 P2')",
                "insert into ADOC.TEACHER values (109001, 9501), (109002, 9502), (109011, 9601), (109012, 9602), (109013, 9603)",
                "insert into ADOC.EVALUATION_PROCESS_EVALUATOR values (109021, 109011, 0, 109001), (109022, 109012, 1, 109001), (109023, 109013, 0, 109002)",
                "insert into ADOC.TEACHER_PROCESS values (109031, 109001), (109032, 109002)",
                "insert into ADOC.TEACHER_PROCESS_EVALUATOR values (109021, 109031), (109023, 109032)",
                "insert into SIGES.T_INDIVIDUO (ID_INDIVIDUO, NM_COMPLETO) values (9000, 'Rita Lopes'), (9001, 'Rui Neves')",
                "insert into CSE.T_CURSOS values (9901, 'Curso I9 A', 1), (9902, 'Curso I9 B', 1)",
                "insert into CSE.T_ALUNOS values (9901, 9101, 9000, 9000), (9902, 9102, 9001, 9000), (9901, 9103, 9002, 9001)");
    }

    /**
     * Deletes child tables before their parents. Several tables are matched on the parent's id
     * rather than their own, so rows the code under test adds with other ids under the fixture's
     * surveys, instances, profiles or evaluators also go.
     */
    public static void drop() throws Exception {
        execute("delete from COMQUEST.SURVEY_INSTANCE_REVISOR where ID between 109000 and 109999",
                "delete from COMQUEST.SURVEY_REVISOR_INSTANCE where ID between 109000 and 109999",
                "delete from COMQUEST.ANSWER where SURVEY_INSTANCE_ID between 109000 and 109999",
                "delete from COMQUEST.SURVEY_INSTANCE where SURVEY_ID between 109000 and 109999",
                "delete from COMQUEST.SURVEY where ID between 109000 and 109999",
                "delete from COMQUEST.TARGET where ID between 109000 and 109999",
                "delete from COMQUEST.PROFILE_INSTANCE where ACCOUNT_PROFILE_ID between 109000 and 109999",
                "delete from COMQUEST.ACCOUNT_PROFILE where ID between 109000 and 109999",
                "delete from COMQUEST.ACCOUNT_INTEGRATOR where ID between 109000 and 109999",
                "delete from COMQUEST.ACCOUNT where ID between 109000 and 109999",
                "delete from ADOC.TEACHER_PROCESS_EVALUATOR where EVALUATOR_ID between 109000 and 109999",
                "delete from ADOC.TEACHER_PROCESS where ID between 109000 and 109999",
                "delete from ADOC.EVALUATION_PROCESS_EVALUATOR where ID between 109000 and 109999",
                "delete from ADOC.TEACHER where ID between 109000 and 109999",
                "delete from ADOC.EVALUATION_PROCESS where ID between 109000 and 109999",
                "delete from CSE.T_ALUNOS where ID_INDIVIDUO between 9000 and 9999",
                "delete from CSE.T_CURSOS where CD_CURSO between 9900 and 9999",
                "delete from SIGES.T_INDIVIDUO where ID_INDIVIDUO between 9000 and 9999");
        // Evicts every entity the session has loaded, so instance() and other session reads after
        // the deletes do not return rows cached before them.
        ComQuestFactory.getSession().clear();
    }

    /** Runs the statements in one committed transaction of the platform's session. */
    public static void execute(String... statements) throws SQLException {
        // Statements share the session's connection and run inside its transaction; the commit
        // after the loop makes them visible to read(), which uses its own connection.
        ComQuestFactory.openTransaction();
        try (Statement statement = ComQuestFactory.getSession().connection().createStatement()) {
            for (String sql : statements) {
                statement.execute(sql);
            }
        }
        ComQuestFactory.getSession().getTransaction().commit();
    }

    /**
     * Loads through the session, so a row cached since the last clear is returned as cached;
     * Hibernate's get yields null when no row has this id.
     */
    public static SurveyInstance instance(long id) throws Exception {
        return (SurveyInstance) ComQuestFactory.getSession().get(SurveyInstance.class, id);
    }

    /** The first column of the query's rows, read through a connection of its own (so it sees committed rows only). */
    public static List<String> read(String sql) throws Exception {
        List<String> values = new ArrayList<String>();
        // A connection of its own, opened from the same settings as the session, and closed with
        // its statement and result set when the block ends.
        try (Connection connection = DriverManager.getConnection(HibernateUtil.getSetting("comquest.database.url"),
                HibernateUtil.getSetting("comquest.database.user"), HibernateUtil.getSetting("comquest.database.password"));
                Statement statement = connection.createStatement(); ResultSet rs = statement.executeQuery(sql)) {
            while (rs.next()) {
                // Only the first column is kept, converted by getString, which gives null for an
                // SQL NULL.
                values.add(rs.getString(1));
            }
        }
        return values;
    }
}
