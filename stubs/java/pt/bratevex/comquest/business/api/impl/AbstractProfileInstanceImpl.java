// Stand-in for the host platform's AbstractProfileInstanceImpl: a profile instance for an account and a business key.
package pt.bratevex.comquest.business.api.impl;

import java.util.LinkedHashMap;
import java.util.Map;

import pt.bratevex.comquest.business.api.ComQuestAPI;
import pt.bratevex.comquest.business.api.interfaces.IProfileInstance;
import pt.bratevex.comquest.model.IComQuestService;
import pt.bratevex.comquest.model.data.AccountProfile;
import pt.bratevex.comquest.model.data.ProfileInstance;
import pt.bratevex.dif.controller.security.objects.IDIFUser;
import pt.bratevex.dif.model.dataset.DataSetException;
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

    public IDIFUser getUser() throws DataSetException {
        throw new UnsupportedOperationException("getUser: waits for the profiles issue");
    }

    public ProfileInstance getProfileInstanceCache() throws DataSetException {
        throw new UnsupportedOperationException("getProfileInstanceCache: waits for the profiles issue");
    }

    public AccountProfile getAccountProfile() throws DataSetException {
        return getAccountProfile(accountID);
    }

    public AccountProfile getAccountProfile(Long accountID) throws DataSetException {
        throw new UnsupportedOperationException("getAccountProfile: waits for the platform database issue");
    }

    public ProfileInstance getProfileInstance(Long accountProfileID, String businessKey) throws DataSetException {
        throw new UnsupportedOperationException("getProfileInstance: waits for the profiles issue");
    }

    protected IComQuestService getComQuestService() {
        return ComQuestAPI.getComQuestService();
    }
}
