/*
 * JUnit tests of the pending-survey API, run against rows inserted directly over the session's
 * JDBC connection in class setup and deleted in class teardown. The rows cover students, staff, a
 * candidate and teachers, surveys of each kind and instances in several states. Instance business
 * keys carry year, period, unit and two course columns. The tests compare returned instance ids,
 * link maps keyed by description or instance id, and per-instance answer counts with the values
 * these rows imply. The answer-clearing test deletes answers, so its expected counts start from
 * the seeded rows.
 */
package pt.bratevex.comquest.business.implementations.siges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pt.bratevex.comquest.business.api.ComQuestAPI;
import pt.bratevex.comquest.business.ioc.ComQuestHostExample;
import pt.bratevex.comquest.business.rules.PendingSurveyStatus;
import pt.bratevex.comquest.model.ComQuestFactory;
import pt.bratevex.comquest.model.data.Answer;
import pt.bratevex.comquest.model.data.SurveyInstance;

/**
 * One account with two students (Ana 9001/1001, Bruno 9001/1002), a staff member (503), a candidate (20242025/3001) and two
 * teachers (501, 502): a mandatory survey, an optional one within its dates, one past its dates, an inactive one, and a unit
 * survey whose instances carry year, period, unit and both course columns in their business keys.
 */
public class ComQuestSIGESAPIPendingSurveysTest {

    /**
     * Id of the account row inserted in setup; every API call here is scoped to it.
     */
    private static final Long   ACCOUNT = 108000L;

    /**
     * The only survey whose instances carry business keys, used by the unit, period and course
     * tests.
     */
    private static final Long   UNIT_SURVEY = 108025L;

    /**
     * Link maps are keyed by description: "Optional survey" joined with the instance title "
     * 2023/2024", whose leading space yields this text.
     */
    private static final String ANA     = "Optional survey 2023/2024";

    @BeforeClass
    public static void createSurveys() throws Exception {
        ComQuestHostExample.install();
        // Each tuple appended to this prefix gives id, survey, profile instance, state, business
        // key and title.
        String instance = "INSERT INTO COMQUEST.SURVEY_INSTANCE (ID, SURVEY_ID, PROFILE_INSTANCE_ID, STATE_ID, BUSINESS_KEY, TITLE) VALUES ";
        // Five slots in order: year, period, unit, course, enrolment course. The outer single
        // quotes make the result an SQL literal. For example, formatting "20232024", "S1", "102",
        // "9001", "9002" gives
        // 'cd_lectivo:20232024,cd_duracao:S1,cd_discip:102,cd_curso:9001,cd_cur_dis:9002'.
        String unitKey = "'cd_lectivo:%s,cd_duracao:%s,cd_discip:%s,cd_curso:%s,cd_cur_dis:%s'";
        // Statements run in order with referenced rows first: account, profiles, profile
        // instances, surveys, instances and then answers.
        try (Statement statement = ComQuestFactory.getSession().connection().createStatement()) {
            for (String sql : new String[] {
                    "INSERT INTO COMQUEST.ACCOUNT (ID, NAME) VALUES (108000, 'Pending surveys test')",
                    "INSERT INTO COMQUEST.ACCOUNT_PROFILE (ID, ACCOUNT_ID, PROFILE_CLASS_ID) VALUES (108001, 108000, 'aluno'), "
                            + "(108002, 108000, 'funcionario'), (108003, 108000, 'candidato'), (108004, 108000, 'docente')",
                    "INSERT INTO COMQUEST.PROFILE_INSTANCE (ID, ACCOUNT_PROFILE_ID, PARAMETER_LIST) VALUES "
                            + "(108011, 108001, 'cd_aluno=1001,cd_curso=9001'), (108012, 108001, 'cd_aluno=1002,cd_curso=9001'), "
                            + "(108013, 108002, 'cd_funcionario=503'), (108014, 108003, 'cd_lectivo=20242025,cd_candidato=3001'), "
                            + "(108015, 108004, 'cd_funcionario=501'), (108016, 108004, 'cd_funcionario=502')",
                    "INSERT INTO COMQUEST.SURVEY (ID, ACCOUNT_ID, TITLE, IS_ACTIVE, IS_MANDATORY, START_DATE, END_DATE) VALUES "
                            + "(108021, 108000, 'Mandatory survey', 'Y', 'Y', NULL, NULL), "
                            + "(108022, 108000, 'Optional survey', 'Y', 'N', DATE '2000-01-01', DATE '2099-12-31'), "
                            + "(108023, 108000, 'Past survey', 'Y', 'N', DATE '2000-01-01', DATE '2001-01-01'), "
                            + "(108024, 108000, 'Inactive survey', 'N', 'Y', NULL, NULL), (108025, 108000, 'Unit survey', 'Y', 'N', NULL, NULL)",
                    // Ana: filled, open, open in a past survey, open in an inactive survey
                    instance + "(108031, 108021, 108011, 4, NULL, NULL), (108032, 108022, 108011, 1, NULL, ' 2023/2024'), "
                            + "(108033, 108023, 108011, 1, NULL, NULL), (108034, 108024, 108011, 1, NULL, NULL)",
                    // Bruno: open, closed; staff: started, filled; candidate: notified, filled, invalidated
                    instance + "(108035, 108021, 108012, 1, NULL, NULL), (108036, 108022, 108012, 5, NULL, NULL), "
                            + "(108037, 108021, 108013, 3, NULL, NULL), (108038, 108022, 108013, 4, NULL, NULL), "
                            + "(108039, 108022, 108014, 2, NULL, NULL), (108040, 108021, 108014, 4, NULL, NULL), (108046, 108021, 108014, 6, NULL, NULL)",
                    // teacher 501: each instance differs from 108041 in the enrolment course, the period, the year (and course); 108047 (teacher 502) in the unit
                    instance + "(108041, 108025, 108015, 3, " + String.format(unitKey, "20232024", "S1", "102", "9001", "9001") + ", NULL), "
                            + "(108042, 108025, 108015, 4, " + String.format(unitKey, "20232024", "S1", "102", "9001", "9002") + ", NULL), "
                            + "(108043, 108025, 108015, 1, " + String.format(unitKey, "20232024", "S2", "102", "9001", "9001") + ", NULL), "
                            + "(108044, 108025, 108015, 4, " + String.format(unitKey, "20222023", "S1", "102", "9002", "9001") + ", NULL), "
                            + "(108047, 108025, 108016, 1, " + String.format(unitKey, "20232024", "S1", "104", "9001", "9001") + ", NULL)",
                    "INSERT INTO COMQUEST.ANSWER (ID, SURVEY_INSTANCE_ID) VALUES (108051, 108041), (108052, 108041), (108053, 108042), "
                            + "(108054, 108043), (108055, 108044), (108056, 108047)"}) {
                statement.execute(sql);
            }
        }
    }

    /** Other tests count the whole database's rows: this test's rows go. */
    @AfterClass
    public static void removeSurveys() throws Exception {
        // Deletes run child tables first, the reverse of the inserts, and the id range covers
        // every row setup added.
        try (Statement statement = ComQuestFactory.getSession().connection().createStatement()) {
            for (String table : new String[] {"ANSWER", "SURVEY_INSTANCE", "SURVEY", "PROFILE_INSTANCE", "ACCOUNT_PROFILE", "ACCOUNT"}) {
                statement.execute("DELETE FROM COMQUEST." + table + " WHERE ID BETWEEN 108000 AND 108999");
            }
        }
    }

    /**
     * Turns instances into ids so lists are compared by id, in the order returned.
     */
    private static List<Long> ids(List<SurveyInstance> surveyInstances) {
        List<Long> ids = new ArrayList<Long>();
        for (SurveyInstance surveyInstance : surveyInstances) {
            ids.add(surveyInstance.getId());
        }
        return ids;
    }

    private static List<Long> ids(Long... ids) {
        return Arrays.asList(ids);
    }

    /** Pending: active surveys within their dates, instances not filled, closed or invalidated; mandatory and optional apart. */
    @Test
    public void pendingSurveysOfEachKindOfPerson() throws Exception {
        // Ana's filled instance is not pending, and 108033 and 108034 drop out through the past
        // survey's dates and the inactive survey. Only the optional 108032 remains, so her
        // mandatory list is empty.
        assertEquals(ids(108032L), ids(ComQuestSIGESAPI.getPendingSurveys(ACCOUNT, 9001L, 1001L)));
        assertEquals(ids(), ids(ComQuestSIGESAPI.getMandatoryPendingSurveys(ACCOUNT, 9001L, 1001L)));
        // Bruno's mandatory instance is still open, while his optional one is closed.
        assertEquals(ids(108035L), ids(ComQuestSIGESAPI.getPendingSurveys(ACCOUNT, 9001L, 1002L)));
        assertEquals(ids(108035L), ids(ComQuestSIGESAPI.getMandatoryPendingSurveys(ACCOUNT, 9001L, 1002L)));
        // Staff 503's started mandatory instance counts as pending, while the filled optional one
        // does not.
        assertEquals(ids(108037L), ids(ComQuestSIGESAPI.getPendingSurveys(ACCOUNT, 503L)));
        assertEquals(ids(108037L), ids(ComQuestSIGESAPI.getMandatoryPendingSurveys(ACCOUNT, 503L)));

        // any, mandatory, optional
        assertEquals(Arrays.asList(true, false, true), Arrays.asList(ComQuestSIGESAPI.hasPendingSurveys(ACCOUNT, 9001L, 1001L),
                ComQuestSIGESAPI.hasPendingMandatorySurveys(ACCOUNT, 9001L, 1001L), ComQuestSIGESAPI.hasPendingOpcionalSurveys(ACCOUNT, 9001L, 1001L)));
        assertEquals(Arrays.asList(true, true, false), Arrays.asList(ComQuestSIGESAPI.hasPendingSurveys(ACCOUNT, 9001L, 1002L),
                ComQuestSIGESAPI.hasPendingMandatorySurveys(ACCOUNT, 9001L, 1002L), ComQuestSIGESAPI.hasPendingOpcionalSurveys(ACCOUNT, 9001L, 1002L)));
        assertEquals(Arrays.asList(true, true, false), Arrays.asList(ComQuestSIGESAPI.hasPendingSurveys(ACCOUNT, 503L),
                ComQuestSIGESAPI.hasPendingMandatorySurveys(ACCOUNT, 503L), ComQuestSIGESAPI.hasPendingOpcionalSurveys(ACCOUNT, 503L)));
        // The candidate's notified optional instance is pending, while the filled and the
        // invalidated mandatory instances are not, giving any and optional true but mandatory
        // false.
        assertEquals(Arrays.asList(true, false, true), Arrays.asList(ComQuestSIGESAPI.hasPendingSurveys(ACCOUNT, "20242025", 3001L),
                ComQuestSIGESAPI.hasPendingMandatorySurveys(ACCOUNT, "20242025", 3001L), ComQuestSIGESAPI.hasPendingOptionalSurveys(ACCOUNT, "20242025", 3001L)));
    }

    /** Descriptions join survey and instance titles; links in each URL mode, null with no URL at all. */
    @Test
    public void pendingSurveyLinksInEachURLMode() throws Exception {
        Map<String, String> expected = new HashMap<String, String>();
        expected.put(ANA, "http://host/comquest/page?stage=fillsurvey&ID=108032");
        expected.put("Mandatory survey", "http://host/comquest/page?stage=fillsurvey&ID=108037");
        assertEquals(expected, ComQuestSIGESAPI.getPendingSurveyLinks(ACCOUNT, 9001L, 1001L, 503L, false, "host/comquest", false, false));
        // The fifth argument restricts links to mandatory surveys, leaving only staff 503's. A
        // base that already has a scheme and a trailing slash is used without doubling the slash.
        assertEquals(Collections.singletonMap("Mandatory survey", "https://host/page?stage=fillsurvey&ID=108037"),
                ComQuestSIGESAPI.getPendingSurveyLinks(ACCOUNT, 9001L, 1001L, 503L, true, "https://host/", false, false));

        // The SSO form gives a relative link that passes the base as serverURL and the stage
        // parameters unencoded.
        String sso = ComQuestSIGESAPI.getPendingSurveyLinks(ACCOUNT, 9001L, 1001L, "http://host/comquest", true).get(ANA);
        assertTrue(sso, sso.startsWith("page?stage=SSORequester&") && sso.contains("serverURL=http://host/comquest") && sso.contains("stageID=fillsurvey")
                && sso.endsWith("&stageParameters=ID=108032"));
        // With both trailing flags set and no staff code, the SSO link becomes absolute on the
        // base and its stage parameters are URL-encoded, "=" becoming %3D.
        assertEquals("http://host/comquest/page?stage=SSORequester&stageID=fillsurvey&stageParameters=ID%3D108032",
                ComQuestSIGESAPI.getPendingSurveyLinks(ACCOUNT, 9001L, 1001L, null, false, "host/comquest", true, true).get(ANA));

        // The three-argument form takes its base from this property and uses it without adding a
        // scheme.
        System.setProperty("dif.serverBaseURL", "portal/comquest");
        try {
            assertEquals(Collections.singletonMap(ANA, "portal/comquest/page?stage=fillsurvey&ID=108032"),
                    ComQuestSIGESAPI.getPendingSurveyLinks(ACCOUNT, 9001L, 1001L));
        } finally {
            // Cleared in finally so the next assertion, and other tests, run without the property.
            System.clearProperty("dif.serverBaseURL");
        }
        // With no base URL at all, the description is still a key but its link is null.
        assertEquals(Collections.singletonMap(ANA, null), ComQuestSIGESAPI.getPendingSurveyLinks(ACCOUNT, 9001L, 1001L));
    }

    /** Filters only from the non-null arguments; the course on the enrolment course column or on the course column. */
    @Test
    public void pendingInstancesOfAUnitPeriodAndCourse() throws Exception {
        // Teacher 501's unit-102 instances are 108041 to 108044, while 108047 belongs to another
        // teacher and unit. States split them: started and open are pending, filled are filled. No
        // base URL is given, so the links map stays empty.
        PendingSurveyStatus unit = ComQuestSIGESAPI.getPendingSurveyInstances(UNIT_SURVEY, 501L, 102L, null);
        assertEquals(ids(108041L, 108043L), ids(unit.getPendingSurveyInstances()));
        assertEquals(ids(108042L, 108044L), ids(unit.getFilledSurveyInstances()));
        assertTrue(unit.getLinks().isEmpty());

        // The four-argument form matches the course on cd_cur_dis. This keeps 108044 (cd_cur_dis
        // 9001, cd_curso 9002) and drops 108042 (cd_cur_dis 9002).
        PendingSurveyStatus enrolmentCourse = ComQuestSIGESAPI.getPendingSurveyInstances(UNIT_SURVEY, 501L, 102L, 9001L);
        assertEquals(ids(108041L, 108043L), ids(enrolmentCourse.getPendingSurveyInstances()));
        assertEquals(ids(108044L), ids(enrolmentCourse.getFilledSurveyInstances()));

        // The form with a base URL matches the course on cd_curso instead. This keeps 108042
        // (cd_curso 9001) and drops 108044 (cd_curso 9002).
        PendingSurveyStatus course = ComQuestSIGESAPI.getPendingSurveyInstances(UNIT_SURVEY, 501L, 102L, 9001L, "http://host/comquest/", false);
        assertEquals(ids(108042L), ids(course.getFilledSurveyInstances()));
        // Links here are keyed by instance id and exist for pending instances only, on the base as
        // given with its trailing slash.
        Map<Long, String> links = new HashMap<Long, String>();
        links.put(108041L, "http://host/comquest/page?stage=fillsurvey&ID=108041");
        links.put(108043L, "http://host/comquest/page?stage=fillsurvey&ID=108043");
        assertEquals(links, course.getLinks());

        // Only teacher and period are set. Of teacher 501's instances only 108043 is in S2, and it
        // is open, so nothing is filled.
        PendingSurveyStatus period = ComQuestSIGESAPI.getPendingSurveyInstances(UNIT_SURVEY, 501L, null, null, "S2", null, null);
        assertEquals(ids(108043L), ids(period.getPendingSurveyInstances()));
        assertEquals(ids(), ids(period.getFilledSurveyInstances()));
    }

    /**
     * Fixed order 108041, 108042, 108043, 108044, 108047. Setup gave the first two answers and
     * each of the others one, so the untouched counts read 2, 1, 1, 1, 1.
     */
    private static List<Long> answerCounts() throws Exception {
        List<Long> counts = new ArrayList<Long>();
        for (long id : new long[] {108041L, 108042L, 108043L, 108044L, 108047L}) {
            counts.add(ComQuestAPI.getComQuestService().getAnswerDataSet().query().equals(Answer.FK().surveyInstance().ID(), Long.toString(id)).count());
        }
        return counts;
    }

    /** Only the instance carrying the year, the quoted period, the unit and the enrolment course loses its answers; no year, none. */
    @Test
    public void clearsTheAnswersOfTheMatchingInstancesOnly() throws Exception {
        // Without a year nothing is cleared and false comes back, even though unit 102 matches
        // four instances.
        assertFalse(ComQuestSIGESAPI.clearSurveyAnswers(UNIT_SURVEY, null, 102L, null, null, null));
        assertEquals(ids(2L, 1L, 1L, 1L, 1L), answerCounts());

        // Year 20232024, unit 102, period S1 and course 9001 fit only 108041. 108042 differs in
        // cd_cur_dis, 108043 in period, 108044 in year and 108047 in unit, so only its two answers
        // go.
        assertTrue(ComQuestSIGESAPI.clearSurveyAnswers(UNIT_SURVEY, "20232024", 102L, 9001L, "S1", null));
        assertEquals(ids(0L, 1L, 1L, 1L, 1L), answerCounts());
    }
}
