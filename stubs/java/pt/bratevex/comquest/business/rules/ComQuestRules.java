// Stand-in for the host platform's ComQuestRules: the pending-survey and answer-clearing business rules.
package pt.bratevex.comquest.business.rules;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

import pt.bratevex.comquest.business.api.ComQuestAPI;
import pt.bratevex.comquest.business.utils.SurveyStates;
import pt.bratevex.comquest.model.ComQuestFactory;
import pt.bratevex.comquest.model.data.Answer;
import pt.bratevex.comquest.model.data.SurveyInstance;
import pt.bratevex.dif.exception.InternalFrameworkException;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.rules.exceptions.MissingContextException;
import pt.bratevex.dif.rules.exceptions.rules.RuleGroupException;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.crypto.exeption.CryptoException;

public class ComQuestRules {

    private static final ComQuestRules instance      = new ComQuestRules();

    /** Instances in these states are done: not pending. */
    private static final List<Long>    DONE_STATES   = Arrays.asList(SurveyStates.FILLED.getId(), SurveyStates.CLOSED.getId(),
            SurveyStates.INVALIDATED.getId());

    /** Instances in these states count as filled. */
    private static final List<Long>    FILLED_STATES = Arrays.asList(SurveyStates.FILLED.getId(), SurveyStates.CLOSED.getId());

    public static ComQuestRules getInstance() throws MissingContextException, RuleGroupException {
        return instance;
    }

    /**
     * The instances of the survey for the profile instance with that parameter string whose business key carries the filters'
     * values ("k=v"), split into pending and filled; each pending one gets its fill link when a base URL is given.
     */
    public RuleResult getPendingSurveyInstances(Long surveyId, String profileParameters, List<String> filters, String baseURL)
            throws DataSetException, MissingContextException, RuleGroupException, InternalFrameworkException {
        List<SurveyInstance> pending = new ArrayList<SurveyInstance>();
        List<SurveyInstance> filled = new ArrayList<SurveyInstance>();
        Map<Long, String> links = new LinkedHashMap<Long, String>();

        for (SurveyInstance surveyInstance : getSurveyInstances(surveyId, filters, profileParameters)) {
            Long state = surveyInstance.getSurveyState().getId();
            if (FILLED_STATES.contains(state)) {
                filled.add(surveyInstance);
            } else if (!DONE_STATES.contains(state)) {
                pending.add(surveyInstance);
                if (StringUtils.isNotBlank(baseURL)) {
                    try {
                        links.put(surveyInstance.getId(), ComQuestAPI.getSurveyURL(baseURL, surveyInstance.getId(), false));
                    } catch (UnsupportedEncodingException | CryptoException e) {
                        throw new InternalFrameworkException(e);
                    }
                }
            }
        }
        return new RuleResult(new PendingSurveyStatus(pending, filled, links));
    }

    /** A List of SurveyInstance: the pending instances of the profile instance, mandatory and optional. */
    public RuleResult getPendingSurveys(Long accountId, String profileParameters) throws DataSetException, MissingContextException, RuleGroupException {
        return new RuleResult(getPendingSurveyInstances(accountId, profileParameters, null));
    }

    public RuleResult getMandatoryPendingSurveys(Long accountId, String profileParameters) throws DataSetException, MissingContextException,
            RuleGroupException {
        return new RuleResult(getPendingSurveyInstances(accountId, profileParameters, "Y"));
    }

    /**
     * Removes the answers of the survey's instances whose business key carries the filters' values ("k=v" or "k='v'"). True when
     * any answer was removed. The server URL and the flag play no part here.
     */
    public RuleResult clearSurveyAnswers(Long surveyId, List<String> filters, String serverBaseURL, boolean flag) throws MissingContextException,
            RuleGroupException {
        Session session = ComQuestFactory.getSession();
        boolean wasActive = ComQuestFactory.openTransaction();
        int removed = 0;

        try {
            for (SurveyInstance surveyInstance : getSurveyInstances(surveyId, filters, null)) {
                for (Answer answer : ComQuestAPI.getComQuestService().getAnswerDataSet().query()
                        .equals(Answer.FK().surveyInstance().ID(), surveyInstance.getId().toString()).asList()) {
                    session.delete(answer);
                    removed++;
                }
            }
            if (!wasActive) {
                session.getTransaction().commit();
            }
        } catch (DataSetException | HibernateException e) {
            if (!wasActive) {
                session.getTransaction().rollback();
            }
            throw new RuleGroupException(e);
        }
        return new RuleResult(removed > 0);
    }

    public Boolean hasPendingMandatorySurveys(Long accountId, String profileParameters) throws DataSetException, MissingContextException,
            RuleGroupException {
        return !getPendingSurveyInstances(accountId, profileParameters, "Y").isEmpty();
    }

    public Boolean hasPendingOptionalSurveys(Long accountId, String profileParameters) throws DataSetException, MissingContextException,
            RuleGroupException {
        return !getPendingSurveyInstances(accountId, profileParameters, "N").isEmpty();
    }

    public Boolean hasPendingSurveys(Long accountId, String profileParameters) throws DataSetException, MissingContextException, RuleGroupException {
        return !getPendingSurveyInstances(accountId, profileParameters, null).isEmpty();
    }

    /**
     * The instances, not filled, closed or invalidated, of the account's active surveys that are within their dates when they
     * have them, for the profile instance with that parameter string; only the mandatory ('Y') or optional ('N') surveys when
     * given.
     */
    @SuppressWarnings("unchecked")
    private List<SurveyInstance> getPendingSurveyInstances(Long accountId, String profileParameters, String mandatory) throws DataSetException {
        String sql = "select {si.*} from COMQUEST.SURVEY_INSTANCE si join COMQUEST.SURVEY s on s.ID = si.SURVEY_ID"
                + " join COMQUEST.PROFILE_INSTANCE pi on pi.ID = si.PROFILE_INSTANCE_ID"
                + " where s.ACCOUNT_ID = :accountId and s.IS_ACTIVE = 'Y' and pi.PARAMETER_LIST = :profileParameters and si.STATE_ID not in (:done)"
                + " and (s.START_DATE is null or s.START_DATE <= trunc(sysdate)) and (s.END_DATE is null or s.END_DATE >= trunc(sysdate))"
                + (mandatory == null ? "" : " and s.IS_MANDATORY = :mandatory") + " order by si.ID";
        try {
            SQLQuery query = ComQuestFactory.getSession().createSQLQuery(sql).addEntity("si", SurveyInstance.class);
            query.setLong("accountId", accountId).setString("profileParameters", profileParameters).setParameterList("done", DONE_STATES);
            if (mandatory != null) {
                query.setString("mandatory", mandatory);
            }
            return query.list();
        } catch (HibernateException e) {
            throw new DataSetException(e);
        }
    }

    /** The survey's instances (of the profile instance with that parameter string, when given) whose business key carries the filters' values. */
    private List<SurveyInstance> getSurveyInstances(Long surveyId, List<String> filters, String profileParameters) throws DataSetException {
        Query<SurveyInstance> query = ComQuestAPI.getComQuestService().getSurveyInstanceDataSet().query()
                .equals(SurveyInstance.FK().survey().ID(), surveyId.toString()).sortBy("id");
        if (profileParameters != null) {
            query.equals("profileInstance.parameterList", profileParameters);
        }
        List<SurveyInstance> result = new ArrayList<SurveyInstance>();
        for (SurveyInstance surveyInstance : query.asList()) {
            Map<String, String> businessKey = CollectionUtils.keyValueStringToMap(
                    surveyInstance.getBusinessKey() == null ? null : surveyInstance.getBusinessKey().replace(':', '='));
            boolean matches = true;
            for (String filter : filters) {
                Map.Entry<String, String> value = CollectionUtils.keyValueStringToMap(filter).entrySet().iterator().next();
                matches &= value.getValue().replaceAll("^'(.*)'$", "$1").equals(businessKey.get(value.getKey()));
            }
            if (matches) {
                result.add(surveyInstance);
            }
        }
        return result;
    }

    public static class RuleResult {

        private final Object result;

        public RuleResult(Object result) {
            this.result = result;
        }

        public Object getResult() {
            return result;
        }
    }
}
