// Stand-in for the host platform's AbstractProfileSQLDataSetImpl: a profile over an SQL dataset, both its definition and its instances.
package pt.bratevex.comquest.business.api.impl;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import pt.bratevex.comquest.business.api.ComQuestAPI;
import pt.bratevex.comquest.business.api.annotations.ProfileDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.api.interfaces.IProfile;
import pt.bratevex.comquest.business.api.interfaces.IProfileInstance;
import pt.bratevex.comquest.business.api.objects.ProcessedEmails;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.dif.rgpd.api.exceptions.RGPDException;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.config.ConfigurationException;

public abstract class AbstractProfileSQLDataSetImpl extends AbstractProfileInstanceImpl<GenericBeanAttributes> implements IProfile<GenericBeanAttributes> {

    protected abstract OracleDataSet getDataSet() throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException,
            ConfigurationException;

    public abstract boolean hasGivenConsentToPersonalEMail(GenericBeanAttributes instance) throws RGPDException, DataSetException;

    public abstract ProcessedEmails internalGetEmailsAccordingToOptionsForInstance(GenericBeanAttributes instance, String chosenMailOptionID)
            throws RGPDException, DataSetException;

    public abstract String getInstanceUserBusinessData() throws DefinitionClassNotAnnotated, DataSetException, SQLException, PropertyVetoException,
            ConfigurationException;

    public abstract List<String> getParameterKeys();

    public abstract List<String> getPrivateParameterKeys();

    public String getID() {
        return getClass().getAnnotation(ProfileDefinition.class).id();
    }

    public String getDescription() {
        return getClass().getAnnotation(ProfileDefinition.class).description();
    }

    private GenericBeanAttributes businessObject;

    /** The profile dataset's row for this instance's parameters. */
    public GenericBeanAttributes getBusinessObject() throws DataSetException {
        if (businessObject == null) {
            try {
                Query<GenericBeanAttributes> query = getDataSet().query();
                for (Map.Entry<String, String> parameter : parameters.entrySet()) {
                    query.equals(parameter.getKey(), parameter.getValue());
                }
                businessObject = query.singleValue();
            } catch (DefinitionClassNotAnnotated | SQLException | PropertyVetoException e) {
                throw new DataSetException(e);
            }
        }
        return businessObject;
    }

    public IProfileInstance<GenericBeanAttributes> getInstance(Long accountID, String businessKey) throws DefinitionClassNotAnnotated,
            DataSetException, SQLException, PropertyVetoException {
        return getInstance(accountID, CollectionUtils.keyValueStringToMap(businessKey));
    }

    /** A new instance of this profile for the account, its parameters taken from the business key in getParameterKeys() order. */
    public IProfileInstance<GenericBeanAttributes> getInstance(Long accountID, Map<String, String> businessKey) throws DefinitionClassNotAnnotated,
            DataSetException, SQLException, PropertyVetoException {
        AbstractProfileSQLDataSetImpl instance = getAccountInstance(accountID);
        for (String key : getParameterKeys()) {
            instance.parameters.put(key, businessKey.get(key));
        }
        return instance;
    }

    /** A new object of this profile for the account, without a business key: the host binds the account's users through it. */
    public AbstractProfileSQLDataSetImpl getAccountInstance(Long accountID) throws DataSetException {
        AbstractProfileSQLDataSetImpl instance;
        try {
            instance = getClass().newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new DataSetException(e);
        }
        instance.accountID = accountID;
        return instance;
    }

    protected AbstractIntegratorSQLDataSetProfiles getIntegrator() throws DefinitionClassNotAnnotated, DataSetException {
        return (AbstractIntegratorSQLDataSetProfiles) ComQuestAPI.getIntegrator(getClass().getAnnotation(ProfileDefinition.class).integratorId())
                .getAccountInstance(accountID);
    }

    public String getDatabaseURL() throws DefinitionClassNotAnnotated, DataSetException {
        return getIntegrator().getDatabaseURL();
    }

    public String getDatabaseUserName() throws DefinitionClassNotAnnotated, DataSetException {
        return getIntegrator().getDatabaseUserName();
    }

    public String getDatabasePassword() throws DefinitionClassNotAnnotated, DataSetException {
        return getIntegrator().getDatabasePassword();
    }

    public String getDatabaseDatasource() throws DefinitionClassNotAnnotated, DataSetException {
        return getIntegrator().getDatabaseDatasource();
    }
}
