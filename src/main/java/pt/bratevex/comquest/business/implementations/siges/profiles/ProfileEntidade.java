/*
 * Binds users to SiGES entity records and declares which request parameters identify an entity,
 * under the profile id "entidade". The base class supplies the database settings and the currently
 * loaded business object used here. checkExistingProfileAttributesInUser fills the user's
 * individual attribute from an EntidadesDataSet lookup. getInstanceUserBusinessData renders the
 * loaded object as comma-separated key=value pairs. getProfileIndividuosBusinessKeys lists the
 * cd_entidade keys that belong to one individual.
 */
package pt.bratevex.comquest.business.implementations.siges.profiles;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pt.bratevex.comquest.business.api.annotations.ProfileDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.EntidadesDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.controller.security.objects.IDIFUser;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.config.ConfigurationException;

@ProfileDefinition(id = ProfileEntidade.ID, description = "Entidades do SiGES", integratorId = "siges")
public class ProfileEntidade extends AbstractSiGESProfile {

    /**
     * Entity code column; it is this profile's only parameter key, only private key and only
     * primary-key alias.
     */
    public static final String CD_ENTIDADE = "cd_entidade";
    public static final String ID = "entidade";
    public static final String ID_INDIVIDUO = "id_individuo";

    @Override
    protected void checkExistingProfileAttributesInUser(Long accountID, IDIFUser difUser)
            throws DefinitionClassNotAnnotated, DataSetException, SQLException, PropertyVetoException, ConfigurationException {
        // The lookup runs only when the user already carries the individual attribute; otherwise
        // the user is left untouched.
        if (difUser.getAttribute(INDIVIDUO_LDAP_ATTR) != null) {
            EntidadesDataSet dataset = new EntidadesDataSet(getDatabaseURL(), getDatabaseUserName(), getDatabasePassword(), getDatabaseDatasource());
            Query<GenericBeanAttributes> query = dataset.query();
            // The filter column is this class's ID_INDIVIDUO, while the value comes from the user
            // attribute keyed by the superclass constant and is converted with toString.
            query.equals(ID_INDIVIDUO, difUser.getAttribute(AbstractSiGESProfile.ID_INDIVIDUO).toString());

            // With no matching record the result is null and no attribute is written.
            GenericBeanAttributes entidade = query.singleValue();
            if (entidade != null) {
                difUser.getAttributes().put(INDIVIDUO_LDAP_ATTR, entidade.getAttributeAsString("id_individuo"));
            }
        }
    }

    /**
     * Unlike the lookups in this class, which pass the four connection settings explicitly, this
     * dataset is built from the profile object itself.
     */
    @Override
    protected OracleDataSet getDataSet()
            throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
        return new EntidadesDataSet(this);
    }

    /**
     * Returns null when no business object is loaded; for example, id_individuo 12 and cd_entidade
     * 5 give "id_individuo=12,cd_entidade=5".
     */
    public String getInstanceUserBusinessData()
            throws DefinitionClassNotAnnotated, DataSetException, SQLException, PropertyVetoException, ConfigurationException {
        if (getBusinessObject() != null) {
            return ID_INDIVIDUO + "=" + getBusinessObject().getAttributeAsString(ID_INDIVIDUO) + ","
                    + CD_ENTIDADE + "=" + getBusinessObject().getAttributeAsString(CD_ENTIDADE);
        } else {
            return null;
        }
    }

    public List<String> getParameterKeys() {
        List<String> keys = new ArrayList<String>();
        keys.add(CD_ENTIDADE);
        return keys;
    }

    /**
     * Matching ignores case, so "CD_ENTIDADE" also maps to a list holding cd_entidade; any other
     * key, null included, yields null.
     */
    public List<String> getPrimaryKeyAliases(String key) {
        if (CD_ENTIDADE.equalsIgnoreCase(key)) {
            return CollectionUtils.toList(CD_ENTIDADE);
        }
        return null;
    }

    public List<String> getPrivateParameterKeys() {
        List<String> keys = new ArrayList<String>();
        keys.add(CD_ENTIDADE);
        return keys;
    }

    @Override
    public List<String> getProfileIndividuosBusinessKeys(Long accountID, Map<String, String> attributes) {

        List<String> result = new ArrayList<String>();
        // Any failure while building or running the query is printed and swallowed, so callers get
        // the keys collected so far, possibly none.
        try {
            EntidadesDataSet dataset = new EntidadesDataSet(getDatabaseURL(), getDatabaseUserName(), getDatabasePassword(), getDatabaseDatasource());
            Query<GenericBeanAttributes> query = dataset.query();
            // If the attributes map has no individual entry, the filter receives null.
            query.equals(AbstractSiGESProfile.ID_INDIVIDUO, attributes.get(AbstractSiGESProfile.ID_INDIVIDUO));

            for (GenericBeanAttributes bean : query.asList()) {
                // Each matching row adds one entry; for example, cd_entidade 5 becomes
                // "cd_entidade=5".
                result.add(CD_ENTIDADE + "=" + bean.getAttributeAsString(CD_ENTIDADE));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
