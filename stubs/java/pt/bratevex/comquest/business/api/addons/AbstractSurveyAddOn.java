// Stand-in for the host platform's AbstractSurveyAddOn: an add-on the host runs on a survey's state changes.
package pt.bratevex.comquest.business.api.addons;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.PropertyVetoException;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import pt.bratevex.comquest.business.api.ComQuestAPI;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.api.objects.ParameterDefintion;
import pt.bratevex.comquest.model.ComQuestFactory;
import pt.bratevex.comquest.model.IComQuestService;
import pt.bratevex.comquest.model.data.AccountProfile;
import pt.bratevex.comquest.model.data.ProfileInstance;
import pt.bratevex.comquest.model.data.Survey;
import pt.bratevex.comquest.model.data.SurveyInstance;
import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.utils.logging.DIFLogger;
import pt.bratevex.utils.config.ConfigurationException;

public abstract class AbstractSurveyAddOn implements IAddOn {

    protected Map<String, ParameterDefintion> parameterDefinitions = new LinkedHashMap<String, ParameterDefintion>();

    private final Set<SurveyStateChange>      boundActions         = EnumSet.noneOf(SurveyStateChange.class);

    private AddOnType                         type;

    private boolean                           initialized;

    public abstract void cleanUpForReuse();

    protected abstract boolean executeImplementation(Survey survey, SurveyStateChange stateChange, Map<String, String> parameters);

    protected abstract boolean executeImplementation(SurveyInstance surveyInstance, SurveyStateChange stateChange, Map<String, String> parameters);

    protected abstract void initializeParameterDefinition();

    protected abstract void initializeTypeAndActionBinds();

    public abstract boolean isActive() throws ConfigurationException;

    /** Runs the add-on for the instance when it is bound to the state change, in a transaction committed when it succeeds. */
    public boolean execute(SurveyInstance surveyInstance, SurveyStateChange stateChange, Map<String, String> parameters) {
        return execute(stateChange, () -> executeImplementation(surveyInstance, stateChange, parameters));
    }

    /** Runs the add-on for the survey when it is bound to the state change, in a transaction committed when it succeeds. */
    public boolean execute(Survey survey, SurveyStateChange stateChange, Map<String, String> parameters) {
        return execute(stateChange, () -> executeImplementation(survey, stateChange, parameters));
    }

    private boolean execute(SurveyStateChange stateChange, BooleanSupplier implementation) {
        initialize();
        if (!boundActions.contains(stateChange)) {
            return false;
        }
        boolean wasActive = ComQuestFactory.openTransaction();
        boolean result = false;

        try {
            result = implementation.getAsBoolean();
            return result;
        } finally {
            if (!wasActive && ComQuestFactory.getSession().getTransaction().isActive()) {
                if (result) {
                    ComQuestFactory.getSession().getTransaction().commit();
                } else {
                    ComQuestFactory.getSession().getTransaction().rollback();
                }
            }
        }
    }

    private void initialize() {
        if (!initialized) {
            initializeParameterDefinition();
            initializeTypeAndActionBinds();
            initialized = true;
        }
    }

    protected void reportBadUsage() {
        DIFLogger.getLogger().warn("BAD USAGE: " + getClass().getSimpleName() + " was run where it cannot work");
    }

    protected void bindToAction(SurveyStateChange stateChange) {
        boundActions.add(stateChange);
    }

    protected void defineType(AddOnType type) {
        this.type = type;
    }

    /** Appends the contributions' HTML to the instance's String property named by field (e.g. "welcomeText"). */
    protected void addContributions(SurveyInstance surveyInstance, String field, List<SurveyContentContribution> contributions) {
        try {
            PropertyDescriptor property = new PropertyDescriptor(field, SurveyInstance.class);
            StringBuilder html = new StringBuilder();
            Object current = property.getReadMethod().invoke(surveyInstance);

            if (current != null) {
                html.append(current);
            }
            for (SurveyContentContribution contribution : contributions) {
                html.append(contribution.getHtmlContent());
            }
            property.getWriteMethod().invoke(surveyInstance, html.toString());
        } catch (IntrospectionException | IllegalAccessException | InvocationTargetException e) {
            throw new IllegalArgumentException("No text field " + field + " in " + SurveyInstance.class.getSimpleName(), e);
        }
    }

    protected IComQuestService getComQuestService() {
        return ComQuestAPI.getComQuestService();
    }

    /** The profile instance behind the survey instance: its account profile's profile, for its parameter list. */
    @SuppressWarnings("unchecked")
    protected <T> T getProfileInstance(SurveyInstance surveyInstance) throws DefinitionClassNotAnnotated, IdentityManagerException,
            DataSetException, SQLException, PropertyVetoException, ConfigurationException {
        ProfileInstance profileInstance = surveyInstance.getProfileInstance();
        AccountProfile accountProfile = profileInstance.getAccountProfile();

        return (T) ComQuestAPI.getProfile(accountProfile.getProfileClassId()).getInstance(accountProfile.getAccountId(),
                profileInstance.getParameterList());
    }
}
