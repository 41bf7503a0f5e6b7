// Stand-in for the host platform's PendingSurveyStatus: the pending-survey state a rule reports for a survey.
package pt.bratevex.comquest.business.rules;

import java.util.List;
import java.util.Map;

import pt.bratevex.comquest.model.data.SurveyInstance;

public class PendingSurveyStatus {

    private final List<SurveyInstance> pendingSurveyInstances;

    private final List<SurveyInstance> filledSurveyInstances;

    private final Map<Long, String>    links;

    public PendingSurveyStatus(List<SurveyInstance> pendingSurveyInstances, List<SurveyInstance> filledSurveyInstances, Map<Long, String> links) {
        this.pendingSurveyInstances = pendingSurveyInstances;
        this.filledSurveyInstances = filledSurveyInstances;
        this.links = links;
    }

    /** The instances still to fill. */
    public List<SurveyInstance> getPendingSurveyInstances() {
        return pendingSurveyInstances;
    }

    /** The filled or closed instances. */
    public List<SurveyInstance> getFilledSurveyInstances() {
        return filledSurveyInstances;
    }

    /** The fill link of each pending instance, by instance id; empty when no base URL was given. */
    public Map<Long, String> getLinks() {
        return links;
    }
}
