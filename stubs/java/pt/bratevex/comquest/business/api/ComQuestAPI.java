// Stand-in for the host platform's ComQuestAPI: static access to the platform's accounts and to what the modules registered.
package pt.bratevex.comquest.business.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import pt.bratevex.comquest.business.api.impl.AbstractIntegratorSQLDataSetProfiles;
import pt.bratevex.comquest.business.api.impl.TargetInstance;
import pt.bratevex.comquest.business.api.interfaces.IProfile;
import pt.bratevex.comquest.business.api.interfaces.IProfileInstance;
import pt.bratevex.comquest.business.api.interfaces.ITargetInstance;
import pt.bratevex.comquest.model.IComQuestService;
import pt.bratevex.comquest.model.data.Account;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.dif.presentation.entities.system.difsso.SSORequester;
import pt.bratevex.dif.utils.http.HttpUtils;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.crypto.exeption.CryptoException;

public class ComQuestAPI {

    protected ComQuestAPI() {
    }

    public static IComQuestService getComQuestService() {
        return DIFIoCRegistry.getRegistry().getImplementation(IComQuestService.class);
    }

    public static Account getAccountByName(String name) throws DataSetException {
        return getComQuestService().getAccountDataSet().query().equals("name", name).singleValue();
    }

    public static Account createAccount(String name, String description, String contact, String email, String language) throws DataSetException {
        Account account = new Account();
        account.setName(name);
        account.setDescription(description);
        account.setContact(contact);
        account.setEmail(email);
        account.setLanguage(language);
        return getComQuestService().getAccountDataSet().insert(account);
    }

    public static AbstractIntegratorSQLDataSetProfiles getIntegrator(String id) {
        return DIFIoCRegistry.getRegistry().getImplementation(AbstractIntegratorSQLDataSetProfiles.class, id);
    }

    @SuppressWarnings("unchecked")
    public static IProfile<GenericBeanAttributes> getProfile(String id) {
        return DIFIoCRegistry.getRegistry().getImplementation(IProfile.class, id);
    }

    public static IProfile<GenericBeanAttributes> getProfile(Class<? extends IProfile<?>> profileClass) {
        for (IProfile<? extends IBeanAttributes> profile : getProfiles()) {
            if (profileClass.isInstance(profile)) {
                return getProfile(profile.getID());
            }
        }
        return null;
    }

    public static List<IProfile<? extends IBeanAttributes>> getProfiles() {
        List<IProfile<? extends IBeanAttributes>> profiles = new ArrayList<IProfile<? extends IBeanAttributes>>();
        for (String id : DIFIoCRegistry.getRegistry().getBindings(IProfile.class).keySet()) {
            profiles.add(getProfile(id));
        }
        return profiles;
    }

    public static List<IProfile<? extends IBeanAttributes>> getIntegratorProfiles(String integratorID) {
        List<IProfile<? extends IBeanAttributes>> profiles = new ArrayList<IProfile<? extends IBeanAttributes>>();
        for (IProfile<? extends IBeanAttributes> profile : getProfiles()) {
            if (profile.getClass().getAnnotation(pt.bratevex.comquest.business.api.annotations.ProfileDefinition.class).integratorId().equals(integratorID)) {
                profiles.add(profile);
            }
        }
        return profiles;
    }

    public static ITargetInstance<IBeanAttributes, IProfile<IBeanAttributes>, IProfileInstance<IBeanAttributes>> getTargetInstance(Long targetID)
            throws DataSetException {
        return new TargetInstance(getComQuestService().getTargetDataSet().get(targetID.toString()));
    }

    /**
     * The base URL followed by a link to the fillsurvey stage for the instance; with SSO, a link to the SSO requester stage that
     * goes on to the fillsurvey stage with the instance's ID.
     */
    public static String getSurveyURL(String baseURL, Long surveyInstanceID, boolean useSSO) throws UnsupportedEncodingException, CryptoException {
        String parameters = "ID=" + surveyInstanceID;
        if (useSSO) {
            return baseURL + HttpUtils.getStageLinkWithParameters(SSORequester.class.getSimpleName(),
                    "stageID=fillsurvey&stageParameters=" + URLEncoder.encode(parameters, "UTF-8"));
        }
        return baseURL + HttpUtils.getStageLinkWithParameters("fillsurvey", parameters);
    }
}
