// Stand-in for the host platform's AbstractIntegratorSQLDataSetProfiles: an integrator whose profiles read an SQL database configured per account.
package pt.bratevex.comquest.business.api.impl;

import java.util.List;
import java.util.Map;

import pt.bratevex.comquest.business.api.ComQuestAPI;
import pt.bratevex.comquest.business.api.annotations.IntegratorDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.api.objects.ParameterDefintion;
import pt.bratevex.comquest.model.data.AccountIntegrator;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.utils.common.CollectionUtils;

public abstract class AbstractIntegratorSQLDataSetProfiles {

    public static final String DB_URL        = "DB_URL";
    public static final String DB_USER       = "DB_USER";
    public static final String DB_PASS       = "DB_PASS";
    public static final String DB_DATASOURCE = "DB_DATASOURCE";

    protected Long             accountID;

    /** A new instance of this integrator's class, bound to the account. */
    public AbstractIntegratorSQLDataSetProfiles getAccountInstance(Long accountID) {
        try {
            AbstractIntegratorSQLDataSetProfiles instance = getClass().getDeclaredConstructor().newInstance();
            instance.accountID = accountID;
            return instance;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + getClass().getName(), e);
        }
    }

    /** The "KEY=value,KEY=value" configurationParams of the account's AccountIntegrator for this integrator's id, as a new map. */
    protected Map<String, String> getConfigurations(Long accountId) throws DefinitionClassNotAnnotated, DataSetException {
        IntegratorDefinition definition = getClass().getAnnotation(IntegratorDefinition.class);
        if (definition == null) {
            throw new DefinitionClassNotAnnotated(getClass());
        }
        AccountIntegrator accountIntegrator = ComQuestAPI.getComQuestService().getAccountIntegratorDataSet().query()
                .equals(AccountIntegrator.FK().account().ID(), String.valueOf(accountId)).equals("integratorClassId", definition.id()).singleValue();

        return CollectionUtils.keyValueStringToMap(accountIntegrator == null ? null : accountIntegrator.getConfigurationParams());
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
