// Stand-in for the host platform's AbstractSurveyAddOn: an add-on the host runs on a survey's state changes.
package pt.bratevex.comquest.business.api.addons;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.comquest.business.api.ComQuestAPI;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.api.objects.ParameterDefintion;
import pt.bratevex.comquest.model.IComQuestService;
import pt.bratevex.comquest.model.data.Survey;
import pt.bratevex.comquest.model.data.SurveyInstance;
import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.utils.config.ConfigurationException;

public abstract class AbstractSurveyAddOn implements IAddOn {

    protected Map<String, ParameterDefintion> parameterDefinitions = new LinkedHashMap<String, ParameterDefintion>();

    public abstract void cleanUpForReuse();

    protected abstract boolean executeImplementation(Survey survey, SurveyStateChange stateChange, Map<String, String> parameters);

    protected abstract boolean executeImplementation(SurveyInstance surveyInstance, SurveyStateChange stateChange, Map<String, String> parameters);

    protected abstract void initializeParameterDefinition();

    protected abstract void initializeTypeAndActionBinds();

    public abstract boolean isActive() throws ConfigurationException;

    protected void reportBadUsage() {
        throw new UnsupportedOperationException("reportBadUsage: waits for the add-ons issue");
    }

    protected void bindToAction(SurveyStateChange stateChange) {
        throw new UnsupportedOperationException("bindToAction: waits for the add-ons issue");
    }

    protected void defineType(AddOnType type) {
        throw new UnsupportedOperationException("defineType: waits for the add-ons issue");
    }

    protected void addContributions(SurveyInstance surveyInstance, String field, List<SurveyContentContribution> contributions) {
        throw new UnsupportedOperationException("addContributions: waits for the add-ons issue");
    }

    protected IComQuestService getComQuestService() {
        return ComQuestAPI.getComQuestService();
    }

    protected <T> T getProfileInstance(SurveyInstance surveyInstance) throws DefinitionClassNotAnnotated, IdentityManagerException,
            DataSetException, SQLException, PropertyVetoException, ConfigurationException {
        throw new UnsupportedOperationException("getProfileInstance: waits for the add-ons issue");
    }
}
