// Stand-in for the host platform's AbstractIntegratorSQLDataSetProfiles: an integrator whose profiles read an SQL database configured per account.
package pt.bratevex.comquest.business.api.impl;

import java.util.List;
import java.util.Map;

import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.api.objects.ParameterDefintion;
import pt.bratevex.dif.model.dataset.DataSetException;

public abstract class AbstractIntegratorSQLDataSetProfiles {

    public static final String DB_URL        = "DB_URL";
    public static final String DB_USER       = "DB_USER";
    public static final String DB_PASS       = "DB_PASS";
    public static final String DB_DATASOURCE = "DB_DATASOURCE";

    protected Long             accountID;

    public AbstractIntegratorSQLDataSetProfiles getAccountInstance(Long accountID) {
        throw new UnsupportedOperationException("getAccountInstance: waits for the platform database issue");
    }

    protected Map<String, String> getConfigurations(Long accountId) throws DefinitionClassNotAnnotated, DataSetException {
        throw new UnsupportedOperationException("getConfigurations: waits for the platform database issue");
    }

    public String getDatabaseURL() throws DefinitionClassNotAnnotated, DataSetException {
        return getConfigurations(accountID).get(DB_URL);
    }

    public String getDatabaseUserName() throws DefinitionClassNotAnnotated, DataSetException {
        return getConfigurations(accountID).get(DB_USER);
    }

    public String getDatabasePassword() throws DefinitionClassNotAnnotated, DataSetException {
        return getConfigurations(accountID).get(DB_PASS);
    }

    public String getDatabaseDatasource() throws DefinitionClassNotAnnotated, DataSetException {
        return getConfigurations(accountID).get(DB_DATASOURCE);
    }

    public List<ParameterDefintion> getRestrictUserAccessParams() {
        return null;
    }
}
