/*
 * Teacher profile backed by DocentesDataSet and keyed by the single column cd_funcionario. The
 * individual is found from the user's cd_funcionario attribute, and each matching teacher row
 * becomes one business key. cd_funcionario and cd_docente are declared aliases of each other.
 */
package pt.bratevex.comquest.business.implementations.siges.profiles;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pt.bratevex.comquest.business.api.annotations.ProfileDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.DocentesDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.controller.security.objects.IDIFUser;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.config.ConfigurationException;

@ProfileDefinition(id = ProfileDocente.ID, description = "Docente do SiGES", integratorId = "siges")
public class ProfileDocente extends AbstractSiGESProfile {

	public static final String	ID							= "docente";

	public static String				CD_DEPART				= "cd_depart";
	public static String				CD_DOCENTE			= "cd_docente";
	public static String				CD_FUNCIONARIO	= "cd_funcionario";
	public static String				CD_INSTITUIC		= "cd_instituic";
	/**
	 * Column that supplies the institution value, which getInstanceUserBusinessData reports under
	 * the cd_instituic label.
	 */
	public static String				CD_INSTITUICAO	= "cd_instituicao";

	@Override
	protected void checkExistingProfileAttributesInUser(Long accountID, IDIFUser difUser) throws DefinitionClassNotAnnotated, DataSetException, SQLException,
			PropertyVetoException, ConfigurationException {
		// Unlike the other profiles, one attribute is enough here, since the lookup filters on
		// cd_funcionario alone.
		if (difUser.getAttribute(FUNCIONARIO_LDAP_ATTR) != null) {
			Query<GenericBeanAttributes> query = new DocentesDataSet(getDatabaseURL(), getDatabaseUserName(), getDatabasePassword(), getDatabaseDatasource()).query();
			query.equals(CD_FUNCIONARIO, difUser.getAttribute(FUNCIONARIO_LDAP_ATTR).toString());
			GenericBeanAttributes docente = query.singleValue();
			if (docente != null) {
				// Stored under codeIndividuo so attemptUserBind can pass it on as id_individuo.
				difUser.getAttributes().put(INDIVIDUO_LDAP_ATTR, docente.getAttributeAsString(ID_INDIVIDUO));
			}
		}
	}

	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		return new DocentesDataSet(this);
	}

	public String getInstanceUserBusinessData() throws DefinitionClassNotAnnotated, DataSetException, SQLException, PropertyVetoException, ConfigurationException {
		if (getBusinessObject() != null) {
			// The label and the column differ: the value comes from cd_instituicao, e.g.
			// "cd_instituic=2,cd_depart=14".
			return CD_INSTITUIC + "=" + getBusinessObject().getAttributeAsString(CD_INSTITUICAO) + "," + CD_DEPART + "="
					+ getBusinessObject().getAttributeAsString(CD_DEPART);
		}
		return null;
	}

	public List<String> getParameterKeys() {
		List<String> keys = new ArrayList<String>();
		keys.add(CD_FUNCIONARIO);
		return keys;
	}

	public List<String> getPrimaryKeyAliases(String key) {
		// Matching is case-insensitive in both directions. Any other key, including null, returns
		// null.
		if (CD_FUNCIONARIO.equalsIgnoreCase(key)) {
			return CollectionUtils.toList(new String[] { CD_DOCENTE });
		} else if (CD_DOCENTE.equalsIgnoreCase(key)) {
			return CollectionUtils.toList(new String[] { CD_FUNCIONARIO });
		} else {
			return null;
		}
	}

	/**
	 * Both alias names are private, though only cd_funcionario is a parameter key.
	 */
	public List<String> getPrivateParameterKeys() {
		List<String> keys = new ArrayList<String>();
		keys.add(CD_DOCENTE);
		keys.add(CD_FUNCIONARIO);
		return keys;
	}

	@SuppressWarnings("deprecation")
	@Override
	public List<String> getProfileIndividuosBusinessKeys(Long accountID, Map<String, String> attributes) {
		List<String> result = new ArrayList<String>();
		try {

			Query<GenericBeanAttributes> query = new DocentesDataSet(getDatabaseURL(), getDatabaseUserName(), getDatabasePassword(), getDatabaseDatasource()).query();
			query.equals(ID_INDIVIDUO, attributes.get(ID_INDIVIDUO));
			for (GenericBeanAttributes bean : query.asList()) {
				// Builds one key per teacher row, e.g. "cd_funcionario=456".
				result.add(CD_FUNCIONARIO + "=" + bean.getAttributeAsString(CD_FUNCIONARIO));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
