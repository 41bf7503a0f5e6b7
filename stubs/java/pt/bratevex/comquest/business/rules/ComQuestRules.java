// Stand-in for the host platform's ComQuestRules: the pending-survey and answer-clearing business rules.
package pt.bratevex.comquest.business.rules;

import java.util.List;

import pt.bratevex.dif.exception.InternalFrameworkException;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.rules.exceptions.MissingContextException;
import pt.bratevex.dif.rules.exceptions.rules.RuleGroupException;

public class ComQuestRules {

    private static final ComQuestRules instance = new ComQuestRules();

    public static ComQuestRules getInstance() throws MissingContextException, RuleGroupException {
        return instance;
    }

    public RuleResult getPendingSurveyInstances(Long surveyId, String profileParameters, List<String> filters, String baseURL)
            throws DataSetException, MissingContextException, RuleGroupException, InternalFrameworkException {
        throw new UnsupportedOperationException("ComQuestRules.getPendingSurveyInstances: waits for the rules issue");
    }

    public RuleResult getPendingSurveys(Long accountId, String profileParameters) throws DataSetException, MissingContextException, RuleGroupException {
        throw new UnsupportedOperationException("ComQuestRules.getPendingSurveys: waits for the rules issue");
    }

    public RuleResult getMandatoryPendingSurveys(Long accountId, String profileParameters) throws DataSetException, MissingContextException,
            RuleGroupException {
        throw new UnsupportedOperationException("ComQuestRules.getMandatoryPendingSurveys: waits for the rules issue");
    }

    public RuleResult clearSurveyAnswers(Long surveyId, List<String> filters, String serverBaseURL, boolean flag) throws MissingContextException,
            RuleGroupException {
        throw new UnsupportedOperationException("ComQuestRules.clearSurveyAnswers: waits for the rules issue");
    }

    public Boolean hasPendingMandatorySurveys(Long accountId, String profileParameters) throws DataSetException, MissingContextException,
            RuleGroupException {
        throw new UnsupportedOperationException("ComQuestRules.hasPendingMandatorySurveys: waits for the rules issue");
    }

    public Boolean hasPendingOptionalSurveys(Long accountId, String profileParameters) throws DataSetException, MissingContextException,
            RuleGroupException {
        throw new UnsupportedOperationException("ComQuestRules.hasPendingOptionalSurveys: waits for the rules issue");
    }

    public Boolean hasPendingSurveys(Long accountId, String profileParameters) throws DataSetException, MissingContextException, RuleGroupException {
        throw new UnsupportedOperationException("ComQuestRules.hasPendingSurveys: waits for the rules issue");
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
