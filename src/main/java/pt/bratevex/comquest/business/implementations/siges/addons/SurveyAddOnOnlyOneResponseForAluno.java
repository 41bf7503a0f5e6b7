/*
 * Finds other survey instances that belong to the same student and marks them, or marks the
 * current one, so that only one response counts. When an instance is filled or created,
 * getDuplicateSurveyInstances collects instances from every profile instance of the same account
 * profile whose parameterList holds one of the student's business keys. The search can be narrowed
 * by a survey id list and a business-key like pattern. updateDuplicate then sets each chosen
 * instance's state, can disable its answers, and replaces its welcome text. All the work runs in a
 * transaction that this class commits or rolls back only when it opened that transaction itself.
 */
package pt.bratevex.comquest.business.implementations.siges.addons;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pt.bratevex.comquest.business.api.addons.AddOnType;
import pt.bratevex.comquest.business.api.addons.SurveyContentContribution;
import pt.bratevex.comquest.business.api.addons.SurveyStateChange;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.api.impl.AbstractProfileInstanceImpl;
import pt.bratevex.comquest.business.api.objects.ParameterDefintion;
import pt.bratevex.comquest.business.api.objects.ParameterType;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileAluno;
import pt.bratevex.comquest.business.utils.SurveyStates;
import pt.bratevex.comquest.entities.ComQuestDataBO;
import pt.bratevex.comquest.model.ComQuestFactory;
import pt.bratevex.comquest.model.data.AccountProfile;
import pt.bratevex.comquest.model.data.Answer;
import pt.bratevex.comquest.model.data.ProfileInstance;
import pt.bratevex.comquest.model.data.Survey;
import pt.bratevex.comquest.model.data.SurveyInstance;
import pt.bratevex.dif.exception.BusinessException;
import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.FilterExtendedSQL;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.dif.startup.DIFStartupConfiguration;
import pt.bratevex.dif.utils.logging.DIFLogger;
import pt.bratevex.log.LogLevel;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * SurveyAddOnOnlyOneResponseForAluno<br/>
 * Marks other surveys as invalid (or other identifiable state) and
 * hides any question from the duplicate surveys (for security reasons).
 *
 * Parameters:
 * newState                 : the new state to apply to the surveys that are considered duplicates (define the Survey Manager SurveyState ID)
 * hideQuestions            : if the questionnaires considered a duplicate .
 *                            should be shown to the user
 * surveyList               : a list of IDs of Surveys that should be searched
 * surveyBusinessKey        : a key of type for the business key of the Survey
 *                            ( % between characters is interpreted as a wildcard in SQL )
 * textToShow               : custom text to show if survey is duplicate (if blank applies default)
 *
 * Note: the surveys must take into consideration the business key (or put it as the first questions to answer)
 *       and this key must also be present in the parameterList of the Profile in MonitorInquéritos.
 *       The parameterList on the Profilre in MonitorInquéritos can also contain other individualizable items
 *       such as the plo.uid
 * Note2: the addon can work on surveys linked to CS Generator questions
 *
 *
 */
public class SurveyAddOnOnlyOneResponseForAluno extends AbstractSIGESAddOn {

    /**
     * Used only when the textToShow parameter is missing (null); an empty value is kept as given,
     * so updateDuplicate then appends no text at all.
     */
    private final static String DEFAULT_ALREADY_ANSWERED_TEXT = "O questionário já foi respondido.<br/>Obrigado pela sua colaboração.";

    public static final String ID = "SurveyAddOnOnlyOneResponseForAluno";

    /**
     * Parameter keys, registered in initializeParameterDefinition and read by the same names in
     * executeImplementation.
     */
    private static final String PARAM_NEW_STATE                      = "newState";
    private static final String PARAM_HIDE_QUESTIONS                 = "hideQuestions";
    private static final String PARAM_SURVEY_LIST                    = "surveyList";
    private static final String PARAM_SURVEY_BUSINESS_KEY            = "surveyBusinessKey";
    private static final String PARAM_SURVEY_TEXT_TO_SHOW_IN_DUPLICATE  = "textToShow";

    /**
     * The class holds only static constants, so there is no per-run state to reset.
     */
    @Override
    public void cleanUpForReuse() {
    }

    /**
     * Survey-level calls are not supported: the add-on needs a survey instance to find a student,
     * so it reports bad usage and returns false.
     */
    @Override
    protected boolean executeImplementation(Survey survey, SurveyStateChange surveyStateChange, Map<String, String> parameters) {
        reportBadUsage();
        return false;
    }

    @Override
    protected boolean executeImplementation(SurveyInstance surveyInstance, SurveyStateChange surveyStateChange, Map<String, String> parameters) {
        // Raw parameter strings; any of them may be null when not configured.
        String newStateForDuplicates 	         = parameters.get(PARAM_NEW_STATE);
        String hideQuestionsInDuplicates         = parameters.get(PARAM_HIDE_QUESTIONS);
        String surveyList 	                     = parameters.get(PARAM_SURVEY_LIST);
        String surveyBusinessKeyLikeExpression   = parameters.get(PARAM_SURVEY_BUSINESS_KEY);
        String textToShow                        = parameters.get(PARAM_SURVEY_TEXT_TO_SHOW_IN_DUPLICATE);

        if(textToShow==null){
            textToShow = DEFAULT_ALREADY_ANSWERED_TEXT;
        }
        // A blank state falls back to the INVALIDATED id as text, so the Long.parseLong in
        // updateDuplicate gets a number by default.
        if (StringUtils.isBlank( newStateForDuplicates )) {
            newStateForDuplicates = SurveyStates.INVALIDATED.getId().toString();
        }

        // If either filter is set, no default is added; for example, with only a business key,
        // surveyList stays blank and the search filters by that key alone.
        if (StringUtils.isBlank( surveyList ) && StringUtils.isBlank(surveyBusinessKeyLikeExpression)) {
            // if no parameters are specified only applies to surveys of the same type
            surveyList = surveyInstance.getSurvey().getId().toString();
        }

        // The returned flag tells whether a transaction was already active; only when it is false
        // does this method commit or roll back, leaving an outer transaction to its caller.
        boolean wasActive = ComQuestFactory.openTransaction();


        try {

            // The list is empty when the instance's profile is not a ProfileAluno, so nothing is
            // marked in that case.
            List<SurveyInstance> duplicateSurveyInstances = getDuplicateSurveyInstances(surveyInstance, surveyList, surveyBusinessKeyLikeExpression);
            if (!duplicateSurveyInstances.isEmpty()) {

                // On FILL, the instance being filled is kept and every other matching instance is
                // marked as a duplicate.
                if (surveyStateChange == SurveyStateChange.FILL) {

                    // In developer mode only, a debug block is prepended to the current instance's
                    // welcome text; the instance is then fetched again by id and that copy is
                    // updated, so surveyInstance refers to the reloaded object afterwards.
                    if (DIFStartupConfiguration.getDeveloperMode()) {
                        // Debug information
                        List<SurveyContentContribution> contribs = new ArrayList<SurveyContentContribution>();
                        StringBuffer htmlBuffer = new StringBuffer();
                        if (StringUtils.isNotBlank(surveyInstance.getWelcomeText()))
                            htmlBuffer.append(surveyInstance.getWelcomeText());
                        htmlBuffer.append("<div class=\"generatorBlock\">");
                        htmlBuffer.append("<h5 class=\"questionGeneratorTitle\">DEBUG Info (" + surveyStateChange.name() + ")</h5>");
                        htmlBuffer.append("<p>Survey list: " + surveyList + "</p>");
                        htmlBuffer.append("<p>Survey business key expression: " + surveyBusinessKeyLikeExpression + "</p>");
                        htmlBuffer.append("<p>New state for duplicates: " + newStateForDuplicates + "</p>");
                        htmlBuffer.append("<p>Hide questions in duplicates: " + hideQuestionsInDuplicates + "</p>");
                        htmlBuffer.append("</div>");
                        contribs.add(new SurveyContentContribution().setHtmlContent(htmlBuffer.toString()));
                        // The old welcome text is already at the head of the buffer, so the field
                        // is cleared before the contribution is added.
                        surveyInstance.setWelcomeText("");
                        this.addContributions(surveyInstance, "welcomeText", contribs);
                        surveyInstance = getComQuestService().getSurveyInstanceDataSet().get(surveyInstance.getId().toString());
                        getComQuestService().getSurveyInstanceDataSet().update(surveyInstance);
                    }

                    // An exception in any one update leaves the loop and goes to the catch below,
                    // which rolls back the earlier updates when the transaction was opened here.
                    for (SurveyInstance duplicate : duplicateSurveyInstances) {
                        updateDuplicate(duplicate, newStateForDuplicates, hideQuestionsInDuplicates, textToShow);
                    }

                } else if (surveyStateChange == SurveyStateChange.INSTANCE_CREATION_ON_EACH ||
                        surveyStateChange == SurveyStateChange.INSTANCE_CREATION_AFTER_ALL_GENERATOR_INSTANCES_ON_EACH) {
                    // On creation, it is the new instance that gets marked, and only if some found
                    // instance is already FILLED or CLOSED. For example, with found states OPEN
                    // then FILLED, the second match marks the new instance, and break stops it
                    // being marked twice.
                    for (SurveyInstance duplicate : duplicateSurveyInstances) {
                        if (SurveyStates.FILLED.getId().equals(duplicate.getSurveyState().getId()) || SurveyStates.CLOSED.getId().equals(duplicate.getSurveyState().getId())) {
                            updateDuplicate(surveyInstance, newStateForDuplicates, hideQuestionsInDuplicates, textToShow);
                            break;
                        }
                    }
                }
            }

            // Commit only when this call opened the transaction.
            if (!wasActive) {
                ComQuestFactory.getSession().getTransaction().commit();
            }

            // True also when no duplicates were found.
            return true;
        } catch (Exception e) {
            // Any failure while searching or updating is logged as a warning, and the add-on
            // reports false instead of throwing. The commit above is not reached, and a
            // transaction opened here is rolled back.
            if (!wasActive) {
                ComQuestFactory.getSession().getTransaction().rollback();
            }
            // The instance is attached to the exception context before the warning is logged.
            new BusinessException("Error marking duplicates", e).addToExceptionContext(SurveyInstance.class.getSimpleName(), surveyInstance).log(LogLevel.WARN);

            return false;
        }

    }

    /**
     * Returns the other instances of the same student: profile instances sharing the account
     * profile and matching one of the student's keys, then their survey instances minus the
     * current one, narrowed by the optional survey and business-key filters.
     */
    private List<SurveyInstance> getDuplicateSurveyInstances(SurveyInstance surveyInstance, String surveyList, String surveyBusinessKeyLikeExpression) throws DefinitionClassNotAnnotated, IdentityManagerException, DataSetException, SQLException, PropertyVetoException, ConfigurationException {
        List<SurveyInstance> results = new ArrayList<SurveyInstance>();
        AbstractProfileInstanceImpl<? extends IBeanAttributes> profileInstance = getProfileInstance(surveyInstance);

        //Validate the Profile Instance
        if (!(profileInstance instanceof ProfileAluno)) {
            DIFLogger.getLogger().warn("BAD USAGE: Called " + this.getClass().getSimpleName() + "with for a survey not directed to " + ProfileAluno.class.getSimpleName());
            reportBadUsage();
        } else {

            ProfileAluno profileAlunoInstance = (ProfileAluno) profileInstance;
            GenericBeanAttributes aluno = profileAlunoInstance.getBusinessObject();

            // Business keys of every individual profile of this student, built from the account id
            // and the student's attribute values; each key is compared against a profile
            // instance's parameterList.
            List<String> allAlunosIndividuoParameterListValuesList = profileAlunoInstance.getProfileIndividuosBusinessKeys(profileAlunoInstance.getAccountID(), aluno.getValuesAsStringMap());
            // Quotes the keys for an SQL in-list; for example, keys A and B become 'A','B'.
            String allAlunosIndividuoParameterListValues = "'" + CollectionUtils.listToSeparatedString(allAlunosIndividuoParameterListValuesList, "','") + "'";

            // get all individuos profiles relative to any curso of this student
            // has each aluno can be associated with multiple ProfileAluno the survey
            // may be answered in any of then so, all of them should be considered
            AccountProfile accountProfile = profileInstance.getAccountProfile();

            // The plist placeholder in the SQL fragment is mapped to the parameterList attribute,
            // and the fragment is combined with the same-account-profile condition.
            List<ProfileInstance> profileInstanceIDsList =
                    getComQuestService().getProfileInstanceDataSet().query()
                            .equals(ProfileInstance.FK().accountProfile().ID(), accountProfile.getId().toString())
                    .addFilter(new FilterExtendedSQL("{plist} in (" + allAlunosIndividuoParameterListValues + ")", new String[]{"plist", "parameterList"})).asList();
            // Comma-separated ids of the matching profile instances, read from their "id"
            // attribute, for use in the in-filter below.
            String profileInstanceIDs = CollectionUtils.listToCommaSeparatedString(profileInstanceIDsList, "id");

            // Excluding the current instance's id keeps it from being treated as its own
            // duplicate.
            Query<SurveyInstance> query = getComQuestService().getSurveyInstanceDataSet().query()
                    .in(SurveyInstance.FK().profileInstance().ID(), profileInstanceIDs)
                    .notEquals("id",surveyInstance.getId().toString());

            // When both the survey list and the business key are given, both filters are added to
            // the same query.
            if (StringUtils.isNotBlank(surveyList)) {
                query.in(SurveyInstance.FK().survey().ID(), surveyList);
            }
            if (StringUtils.isNotBlank(surveyBusinessKeyLikeExpression)) {
                // The pattern is passed to like exactly as configured, so any % wildcards must
                // come from the parameter value.
                query.like(SurveyInstance.FK().survey().BUSINESSUID(), surveyBusinessKeyLikeExpression);
            }
            results = query.asList();
        }
        return results;
    }

    @Override
    protected void initializeParameterDefinition() {

        // Ajax event names used to fill the value lists for choosing surveys and survey states in
        // the parameter editor.
        String surveysAjaxEvent = ComQuestDataBO.class.getSimpleName() + ":surveys";
        String surveyStatesAjaxEvent = ComQuestDataBO.class.getSimpleName() + ":surveyStates";

        // Several surveys may be chosen; they reach executeImplementation as one string that is
        // used directly in an in-filter on survey ids.
        parameterDefinitions.put(PARAM_SURVEY_LIST, new ParameterDefintion(PARAM_SURVEY_LIST,
                "Questionários a pesquisar (podem ser vários)", ParameterType.STRING)
                .setLovAjaxEvent(surveysAjaxEvent).setAllowMultipleValues(true));

        parameterDefinitions.put(PARAM_SURVEY_BUSINESS_KEY, new ParameterDefintion(PARAM_SURVEY_BUSINESS_KEY,
                "Questionário a pesquisar por chave de negócio (esta chave será aplicada em SQL num like com \\'%valor%\\')"
                , ParameterType.STRING));

        parameterDefinitions.put(PARAM_NEW_STATE, new ParameterDefintion(PARAM_NEW_STATE,
                "O novo estado a aplicar aos outros inquéritos do mesmo individuo", ParameterType.STRING).setLovAjaxEvent(surveyStatesAjaxEvent));

        // Although declared BOOLEAN, the value is read as text with Boolean.parseBoolean, so only
        // "true" in any letter case hides answers.
        parameterDefinitions.put(PARAM_HIDE_QUESTIONS, new ParameterDefintion(PARAM_HIDE_QUESTIONS,
                "Esconde respostas do inquérito nos outros inquéritos?", ParameterType.BOOLEAN));

        parameterDefinitions.put(PARAM_SURVEY_TEXT_TO_SHOW_IN_DUPLICATE, new ParameterDefintion(PARAM_SURVEY_TEXT_TO_SHOW_IN_DUPLICATE,
                "Texto alternativo para mostrar nos duplicados (se vazio aplica o default)"
                , ParameterType.STRING));
    }

    @Override
    protected void initializeTypeAndActionBinds() {
        // The add-on runs when each instance is created and when an instance is filled.
        bindToAction(SurveyStateChange.INSTANCE_CREATION_ON_EACH);
        bindToAction(SurveyStateChange.FILL);
        defineType(AddOnType.CUSTOM);
    }

    @Override
    public boolean isActive() throws ConfigurationException {
        // Active regardless of configuration.
        return true;
    }

    /**
     * Marks one instance: its welcome text becomes the old text followed by textToShow, its
     * answers may be disabled, and its state is set from newStateForDuplicates before it is saved.
     * It is used on the other instances during FILL and on the new instance during creation.
     */
    private void updateDuplicate(SurveyInstance duplicate, String newStateForDuplicates, String hideQuestionsInDuplicates
                                , String textToShow ) throws BusinessException {
        List<SurveyContentContribution> contribs = new ArrayList<SurveyContentContribution>();
        try {

            StringBuffer htmlBuffer = new StringBuffer();
            if (StringUtils.isNotBlank(duplicate.getWelcomeText()))
                htmlBuffer.append(duplicate.getWelcomeText());

            if (Boolean.parseBoolean(hideQuestionsInDuplicates)) {
                // Loads every answer of this instance, and updates only those not already 'N', so
                // no needless writes are made.
                List<Answer> answers = getComQuestService().getAnswerDataSet().query().equals(Answer.FK().surveyInstance().ID(), duplicate.getId().toString()).asList();
                for (Answer answer : answers) {
                    if (!Character.valueOf('N').equals(answer.getIsEnabled())) {
                        answer.setIsEnabled('N');
                        getComQuestService().getAnswerDataSet().update(answer);
                    }
                }
            }
            // The custom or default text goes after any existing welcome text; blank text adds
            // nothing.
            if(StringUtils.isNotBlank(textToShow))  htmlBuffer.append(textToShow);

            contribs.add(new SurveyContentContribution().setHtmlContent(
                    htmlBuffer.toString()));
            // The old text is already in the buffer, so the field is cleared before the
            // contribution is added.
            duplicate.setWelcomeText("");
            // A non-numeric state id throws here. The catch below hands the error on to
            // executeImplementation, which reports the failure.
            duplicate.setSurveyState(SurveyStates.getSurveyState(Long.parseLong(newStateForDuplicates)));
            this.addContributions(duplicate, "welcomeText", contribs);

            // Saves the new state and the welcome text change of this instance.
            getComQuestService().getSurveyInstanceDataSet().update(duplicate);
        } catch (Exception e) {
            // Any failure is wrapped with the instance in its context and rethrown, so the
            // caller's catch decides on rollback.
            throw new BusinessException("Error marking duplicate survey instance", e).addToExceptionContext(SurveyInstance.class.getSimpleName(), duplicate);
        }
    }
}
