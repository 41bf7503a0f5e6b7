/*
 * Declares the SiGES curricular-unit profile, registered under the id "uc" and keyed by the single
 * parameter cd_discip. Its only data access goes through a UCDataSet built from the profile
 * itself. It does no user-attribute lookup, renders no instance data, gives no individual business
 * keys and reports no auto-bind capability.
 */
package pt.bratevex.comquest.business.implementations.siges.profiles;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pt.bratevex.comquest.business.api.annotations.ProfileDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.UCDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.controller.security.objects.IDIFUser;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.utils.config.ConfigurationException;

@ProfileDefinition(id = ProfileUC.ID, description = "Unidade Curricular do SiGES", integratorId = "siges")
public class ProfileUC extends AbstractSiGESProfile {

    public static final String ID = "uc";
    /**
     * Static but not final; it serves as both the public and the private parameter key.
     */
    public static String CD_DISCIP = "cd_discip";

    /**
     * Left empty, so this profile never adds or changes user attributes.
     */
    @Override
    protected void checkExistingProfileAttributesInUser(Long accountID, IDIFUser difUser)
            throws DefinitionClassNotAnnotated, DataSetException, SQLException, PropertyVetoException, ConfigurationException {
    }

    @Override
    protected OracleDataSet getDataSet()
            throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
        return new UCDataSet(this);
    }

    /**
     * Returns null because this profile exposes no per-user business data.
     */
    public String getInstanceUserBusinessData()
            throws DefinitionClassNotAnnotated, DataSetException, SQLException, PropertyVetoException, ConfigurationException {
        return null;
    }

    public List<String> getParameterKeys() {
        List<String> keys = new ArrayList<String>();
        keys.add(CD_DISCIP);
        return keys;
    }

    /**
     * No key has aliases here, so every call returns null.
     */
    public List<String> getPrimaryKeyAliases(String key) {
        return null;
    }

    public List<String> getPrivateParameterKeys() {
        List<String> keys = new ArrayList<String>();
        keys.add(CD_DISCIP);
        return keys;
    }

    /**
     * Returns a new empty list whatever the account or attributes, so no individual yields
     * business keys for this profile.
     */
    @Override
    public List<String> getProfileIndividuosBusinessKeys(Long accountID, Map<String, String> attributes) {
        return new ArrayList<String>();
    }

    /**
     * Reports that this profile lacks the auto-bind capability.
     */
    @Override
    public boolean hasAutoBindToUserCapability() {
        return false;
    }

}
