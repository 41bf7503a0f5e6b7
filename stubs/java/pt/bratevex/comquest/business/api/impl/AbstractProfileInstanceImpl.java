// Stand-in for the host platform's AbstractProfileInstanceImpl: a profile instance for an account and a business key.
package pt.bratevex.comquest.business.api.impl;

import java.util.LinkedHashMap;
import java.util.Map;

import pt.bratevex.comquest.business.api.ComQuestAPI;
import pt.bratevex.comquest.business.api.interfaces.IProfileInstance;
import pt.bratevex.comquest.model.IComQuestService;
import pt.bratevex.comquest.model.data.AccountProfile;
import pt.bratevex.comquest.model.data.ProfileInstance;
import pt.bratevex.dif.controller.security.objects.DIFUser;
import pt.bratevex.dif.controller.security.objects.IDIFUser;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.common.IBeanAttributes;

public abstract class AbstractProfileInstanceImpl<T extends IBeanAttributes> implements IProfileInstance<T> {

    protected Long                accountID;

    protected Map<String, String> parameters = new LinkedHashMap<String, String>();

    public abstract String getID();

    public Long getAccountID() {
        return accountID;
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    private ProfileInstance       profileInstanceCache;

    /** The user bound to this instance's ProfileInstance record, or null. */
    public IDIFUser getUser() throws DataSetException {
        String userID = getProfileInstanceCache().getUserId();
        return userID == null ? null : new DIFUser(userID);
    }

    /** This instance's ProfileInstance record, found by its parameter string or created. */
    public ProfileInstance getProfileInstanceCache() throws DataSetException {
        if (profileInstanceCache == null) {
            AccountProfile accountProfile = getAccountProfile();
            String parameterList = CollectionUtils.keyValueMapToString(parameters, ",", "=");
            profileInstanceCache = getProfileInstance(accountProfile.getId(), parameterList);
            if (profileInstanceCache == null) {
                ProfileInstance profileInstance = new ProfileInstance();
                profileInstance.setAccountProfile(accountProfile);
                profileInstance.setParameterList(parameterList);
                profileInstanceCache = getComQuestService().getProfileInstanceDataSet().insert(profileInstance);
            }
        }
        return profileInstanceCache;
    }

    public AccountProfile getAccountProfile() throws DataSetException {
        return getAccountProfile(accountID);
    }

    public AccountProfile getAccountProfile(Long accountID) throws DataSetException {
        return getComQuestService().getAccountProfileDataSet().query().equals(AccountProfile.FK().account().ID(), accountID.toString())
                .equals("profileClassId", getID()).singleValue();
    }

    public ProfileInstance getProfileInstance(Long accountProfileID, String businessKey) throws DataSetException {
        return getComQuestService().getProfileInstanceDataSet().query().equals(ProfileInstance.FK().accountProfile().ID(), accountProfileID.toString())
                .equals("parameterList", businessKey).singleValue();
    }

    protected IComQuestService getComQuestService() {
        return ComQuestAPI.getComQuestService();
    }
}
