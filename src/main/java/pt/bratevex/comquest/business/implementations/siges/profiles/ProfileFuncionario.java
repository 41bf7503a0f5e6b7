/*
 * Binds users to SiGES staff records and declares which parameters identify a staff member, under
 * the profile id "funcionario". checkExistingProfileAttributesInUser looks a staff member up in
 * FuncionariosDataSet by the code in the user's staff attribute and copies that record's
 * individual id into the user. getInstanceUserBusinessData renders the loaded business object's
 * institution and department. getPrimaryKeyAliases lets cd_funcionario and cd_docente stand for
 * each other, and getProfileIndividuosBusinessKeys lists the staff codes belonging to one
 * individual.
 */
package pt.bratevex.comquest.business.implementations.siges.profiles;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pt.bratevex.comquest.business.api.annotations.ProfileDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.FuncionariosDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.controller.security.objects.IDIFUser;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.config.ConfigurationException;

@ProfileDefinition(id = ProfileFuncionario.ID, description = "Funcionário do SiGES", integratorId = "siges")
public class ProfileFuncionario extends AbstractSiGESProfile {

    public static final String ID = "funcionario";
    /**
     * These column names are static but not final, so one value is shared by every instance and
     * can be reassigned at run time.
     */
    public static String CD_DEPART = "cd_depart";
    public static String CD_DOCENTE = "cd_docente";
    public static String CD_FUNCIONARIO = "cd_funcionario";
    public static String CD_INSTITUIC = "cd_instituic";
    /**
     * Attribute read from the business object; its value is published under the shorter key
     * cd_instituic.
     */
    public static String CD_INSTITUICAO = "cd_instituicao";

    @Override
    protected void checkExistingProfileAttributesInUser(Long accountID, IDIFUser difUser)
            throws DefinitionClassNotAnnotated, DataSetException, SQLException, PropertyVetoException, ConfigurationException {
        // Skipped unless the user carries a staff code, and the query filters on that code as a
        // string.
        if (difUser.getAttribute(FUNCIONARIO_LDAP_ATTR) != null) {
            FuncionariosDataSet dataset = new FuncionariosDataSet(getDatabaseURL(), getDatabaseUserName(), getDatabasePassword(), getDatabaseDatasource());
            Query<GenericBeanAttributes> query = dataset.query();
            query.equals(CD_FUNCIONARIO, difUser.getAttribute(FUNCIONARIO_LDAP_ATTR).toString());

            GenericBeanAttributes funcionario = query.singleValue();
            if (funcionario != null) {
                // The result goes into the individual attribute, not the staff attribute that was
                // read; when nothing matches, the user is unchanged.
                difUser.getAttributes().put(INDIVIDUO_LDAP_ATTR, funcionario.getAttributeAsString(ID_INDIVIDUO));
            }
        }
    }

    /**
     * The dataset is built from the profile object rather than from the explicit connection
     * settings used by the lookups.
     */
    @Override
    protected OracleDataSet getDataSet()
            throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
        return new FuncionariosDataSet(this);
    }

    public String getInstanceUserBusinessData()
            throws DefinitionClassNotAnnotated, DataSetException, SQLException, PropertyVetoException, ConfigurationException {
        // Returns null when no business object is loaded; for example, cd_instituicao 3 and
        // cd_depart 7 give "cd_instituic=3,cd_depart=7".
        if (getBusinessObject() != null) {
            return CD_INSTITUIC + "=" + getBusinessObject().getAttributeAsString(CD_INSTITUICAO) + ","
                    + CD_DEPART + "=" + getBusinessObject().getAttributeAsString(CD_DEPART);
        } else {
            return null;
        }
    }

    /**
     * Builds a fresh list on each call, so a caller's changes do not carry over.
     */
    public List<String> getParameterKeys() {
        List<String> keys = new ArrayList<String>();
        keys.add(CD_FUNCIONARIO);
        return keys;
    }

    /**
     * The aliases are symmetric and ignore case: cd_funcionario returns [cd_docente], cd_docente
     * returns [cd_funcionario], and anything else, null included, returns null.
     */
    public List<String> getPrimaryKeyAliases(String key) {
        if (CD_FUNCIONARIO.equalsIgnoreCase(key)) {
            return CollectionUtils.toList(CD_DOCENTE);
        } else if (CD_DOCENTE.equalsIgnoreCase(key)) {
            return CollectionUtils.toList(CD_FUNCIONARIO);
        } else {
            return null;
        }
    }

    public List<String> getPrivateParameterKeys() {
        List<String> keys = new ArrayList<String>();
        keys.add(CD_FUNCIONARIO);
        return keys;
    }

    @Override
    public List<String> getProfileIndividuosBusinessKeys(Long accountID, Map<String, String> attributes) {

        List<String> result = new ArrayList<String>();
        // Exceptions are printed and swallowed, so a failed lookup returns the codes gathered so
        // far, possibly none.
        try {
            FuncionariosDataSet dataset = new FuncionariosDataSet(getDatabaseURL(), getDatabaseUserName(), getDatabasePassword(), getDatabaseDatasource());
            Query<GenericBeanAttributes> query = dataset.query();
            // Staff rows are filtered on the individual id from the supplied attributes; if that
            // entry is missing, the filter receives null.
            query.equals(ID_INDIVIDUO, attributes.get(ID_INDIVIDUO));

            for (GenericBeanAttributes bean : query.asList()) {
                // Each matching row adds one entry; for example, staff code 41 becomes
                // "cd_funcionario=41".
                result.add(CD_FUNCIONARIO + "=" + bean.getAttributeAsString(CD_FUNCIONARIO));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
