// Stand-in for the host platform's IAddOn: a survey add-on, which the host runs on a survey's or an instance's state change.
package pt.bratevex.comquest.business.api.addons;

import java.util.Map;

import pt.bratevex.comquest.model.data.Survey;
import pt.bratevex.comquest.model.data.SurveyInstance;

public interface IAddOn {

    boolean execute(SurveyInstance surveyInstance, SurveyStateChange stateChange, Map<String, String> parameters);

    boolean execute(Survey survey, SurveyStateChange stateChange, Map<String, String> parameters);
}
