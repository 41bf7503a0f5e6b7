/*
 * Runs two survey add-ons on fixture rows and checks, through SQL reads, what they committed. The
 * host is installed once per class, the rows are rebuilt before each test, and they are dropped
 * after the class. run() builds the parameter map from name/value pairs, takes the add-on from the
 * registry by id and executes it on a fixture instance. marked() rebuilds the rows, fills 109101
 * and reports which neighbouring instances left state 1, so one test can compare several parameter
 * sets from the same starting rows.
 */
package pt.bratevex.comquest.business.implementations.siges.addons;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pt.bratevex.comquest.business.implementations.siges.addons.AddOnFixture.read;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import pt.bratevex.comquest.business.api.addons.IAddOn;
import pt.bratevex.comquest.business.api.addons.SurveyStateChange;
import pt.bratevex.comquest.business.ioc.ComQuestHostExample;
import pt.bratevex.comquest.model.ComQuestFactory;
import pt.bratevex.dif.ioc.DIFIoCRegistry;

/** The add-ons as the host runs them (found by id in the registry), on the rows of AddOnFixture, checked as committed. */
public class SurveyAddOnsTest {

    @BeforeClass
    public static void install() {
        ComQuestHostExample.install();
    }

    @Before
    public void createRows() throws Exception {
        AddOnFixture.create();
    }

    @AfterClass
    public static void dropRows() throws Exception {
        AddOnFixture.drop();
    }

    /**
     * Reads the varargs in pairs, name then value, so ("hideQuestions", "true", "newState", "x")
     * becomes a two-entry map. An odd count makes parameters[i + 1] throw, and a repeated name
     * keeps its last value.
     */
    private static boolean run(String addOnID, long instanceID, SurveyStateChange stateChange, String... parameters) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < parameters.length; i += 2) {
            map.put(parameters[i], parameters[i + 1]);
        }
        return DIFIoCRegistry.getRegistry().getImplementation(IAddOn.class, addOnID).execute(AddOnFixture.instance(instanceID), stateChange, map);
    }

    /** Rita's instances other than the filled 109101 that changed state, after filling 109101 with the parameters. */
    private static String marked(String... parameters) throws Exception {
        // Rebuilds the rows here because one test calls marked() several times while @Before runs
        // only once per test. Without it, a later call would start from instances that the earlier
        // call already changed.
        AddOnFixture.create();
        assertTrue(run(SurveyAddOnOnlyOneResponseForAluno.ID, 109101, SurveyStateChange.FILL, parameters));
        // listagg joins, in id order, the instances no longer in state 1 into one string such as
        // "109103=6,109104=6". The aggregate yields one row, which get(0) takes.
        return read("select listagg(id || '=' || state_id, ',') within group (order by id) from COMQUEST.SURVEY_INSTANCE"
                + " where id between 109102 and 109105 and state_id <> 1").get(0);
    }

    @Test
    public void fillingInvalidatesTheStudentsInstanceOfTheSurveyInHerOtherCourse() throws Exception {
        assertTrue(run(SurveyAddOnOnlyOneResponseForAluno.ID, 109101, SurveyStateChange.FILL, "hideQuestions", "true"));

        // The filled instance ends in state 4, the same student's instance in her other course
        // moves to state 6, and the other three keep state 1.
        assertEquals(asList("109101=4", "109102=6", "109103=1", "109104=1", "109105=1"),
                read("select id || '=' || state_id from COMQUEST.SURVEY_INSTANCE where id between 109101 and 109105 order by id"));
        assertEquals(asList("Bem-vindo. O questionário já foi respondido.<br/>Obrigado pela sua colaboração."),
                read("select welcome_text from COMQUEST.SURVEY_INSTANCE where id = 109102"));
        // With hideQuestions set to true, both answers of the invalidated instance are disabled.
        assertEquals(asList("N", "N"), read("select is_enabled from COMQUEST.ANSWER where survey_instance_id = 109102"));
        // Given the survey instead of a survey instance, execute returns false.
        assertFalse(DIFIoCRegistry.getRegistry().getImplementation(IAddOn.class, SurveyAddOnOnlyOneResponseForAluno.ID)
                .execute(AddOnFixture.instance(109101).getSurvey(), SurveyStateChange.FILL, new HashMap<String, String>()));
    }

    /** Rita's instances: 109102 of I9-SAT-A (109001), 109103 of I9-SAT-B (109002), 109104 of I9-OTHER (109003). */
    @Test
    public void duplicatesAreSearchedInTheListedSurveysByBusinessKeyOrBoth() throws Exception {
        // With only surveyList given, 109102 stays untouched because its survey 109001 is not
        // listed.
        assertEquals("109103=6,109104=6", marked("surveyList", "109002,109003"));
        assertEquals("109102=6,109103=6", marked("surveyBusinessKey", "SAT"));
        // Both parameters together narrow the search to listed surveys whose business key matches,
        // which leaves only 109001.
        assertEquals("109102=6", marked("surveyList", "109001,109003", "surveyBusinessKey", "SAT"));
    }

    /**
     * A failure (a state for duplicates that is no id, a period that is no id) is reported, nothing is committed, and a transaction
     * that the add-on opened itself (called with none active) is rolled back.
     */
    @Test
    public void aFailureIsReportedAndRolledBack() throws Exception {
        // The zero count shows that the answers disabled because of hideQuestions were not
        // committed when newState failed.
        assertFalse(run(SurveyAddOnOnlyOneResponseForAluno.ID, 109101, SurveyStateChange.FILL, "hideQuestions", "true", "newState", "x"));
        assertEquals(asList("0"), read("select count(*) from COMQUEST.ANSWER where survey_instance_id = 109102 and is_enabled = 'N'"));

        // Calls executeImplementation directly on a new add-on, outside the registry and with no
        // transaction active, so the check after it shows the add-on closed the transaction it
        // opened.
        assertFalse(new SurveyAddOnOnlyOneResponseForAluno().executeImplementation(AddOnFixture.instance(109101), SurveyStateChange.FILL,
                Collections.singletonMap("newState", "x")));
        assertFalse(ComQuestFactory.getSession().getTransaction().isActive());
        assertFalse(new SurveyAddOnADOCAddValidatorsForRevisors().executeImplementation(AddOnFixture.instance(109111),
                SurveyStateChange.INSTANCE_CREATION_ON_EACH, Collections.singletonMap("periodoAvaliacao", "x")));
        assertFalse(ComQuestFactory.getSession().getTransaction().isActive());
        // as the host does after a failed call, the session's unsaved changes are dropped
        ComQuestFactory.getSession().clear();
    }

    /** Period 109001: 9601 evaluates 9501, 9602 is global; period 109002: 9603 evaluates 9502. 9503 already has 9699. */
    @Test
    public void revisorsGetTheirOwnEvaluatorOfTheChosenPeriodsBeforeAGlobalOne() throws Exception {
        assertTrue(run(SurveyAddOnADOCAddValidatorsForRevisors.ID, 109111, SurveyStateChange.INSTANCE_CREATION_ON_EACH, "periodoAvaliacao", "109001"));
        assertTrue(run(SurveyAddOnADOCAddValidatorsForRevisors.ID, 109112, SurveyStateChange.INSTANCE_CREATION_ON_EACH, "periodoAvaliacao",
                "109001,109002"));

        // The left join lists all five revisor rows in id order, each with the parameter list of
        // the validator profile instance it points to.
        assertEquals(asList("109301 cd_funcionario=9601", "109302 cd_funcionario=9602", "109303 cd_funcionario=9699", "109304 cd_funcionario=9601",
                "109305 cd_funcionario=9603"), read("select r.id || ' ' || v.parameter_list from COMQUEST.SURVEY_REVISOR_INSTANCE r"
                        + " left join COMQUEST.PROFILE_INSTANCE v on v.id = r.validator_profile_instance_id where r.id between 109301 and 109305 order by r.id"));
    }
}
