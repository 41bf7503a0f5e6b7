/*
 * Applicant profile backed by CandidatosDataSet, where a row is identified by cd_lectivo and
 * cd_candidato together. The individual is found from those two user attributes, and every
 * applicant row of that individual becomes one business key for binding. No business data is
 * exposed.
 */
package pt.bratevex.comquest.business.implementations.siges.profiles;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pt.bratevex.comquest.business.api.annotations.ProfileDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.CandidatosDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.controller.security.objects.IDIFUser;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@ProfileDefinition(id = ProfileCandidato.ID, description = "Candidato do SiGES", integratorId = "siges")
public class ProfileCandidato extends AbstractSiGESProfile {

	public static final String	ID	= "candidato";

	public static String				CD_CANDIDATO	= "cd_candidato";
	public static String				CD_LECTIVO		= "cd_lectivo";

	@Override
	protected void checkExistingProfileAttributesInUser(Long accountID, IDIFUser difUser) throws DefinitionClassNotAnnotated, DataSetException, SQLException,
			PropertyVetoException, ConfigurationException {
		// Both the lectivo code and the applicant code must be present on the user. Otherwise the
		// individual ID stays unset and attemptUserBind binds nothing.
		if (difUser.getAttribute(LECTIVO_LDAP_ATTR) != null && difUser.getAttribute(CANDIDATO_LDAP_ATTR) != null) {
			Query<GenericBeanAttributes> query = new CandidatosDataSet(getDatabaseURL(), getDatabaseUserName(), getDatabasePassword(), getDatabaseDatasource()).query();
			query.equals(CD_LECTIVO, difUser.getAttribute(LECTIVO_LDAP_ATTR).toString());
			query.equals(CD_CANDIDATO, difUser.getAttribute(CANDIDATO_LDAP_ATTR).toString());
			GenericBeanAttributes candidato = query.singleValue();
			if (candidato != null) {
				// Stored under codeIndividuo so attemptUserBind can pass it on as id_individuo.
				difUser.getAttributes().put(INDIVIDUO_LDAP_ATTR, candidato.getAttributeAsString(ID_INDIVIDUO));
			}
		}
	}

	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		return new CandidatosDataSet(this);
	}

	/**
	 * Always null for this profile.
	 */
	public String getInstanceUserBusinessData() throws DefinitionClassNotAnnotated, DataSetException, SQLException, PropertyVetoException {
		return null;
	}

	public List<String> getParameterKeys() {
		List<String> keys = new ArrayList<String>();
		// Same order as the key strings built below: cd_lectivo first, then cd_candidato.
		keys.add(CD_LECTIVO);
		keys.add(CD_CANDIDATO);
		return keys;
	}

	/**
	 * This profile declares no key aliases.
	 */
	public List<String> getPrimaryKeyAliases(String key) {
		return null;
	}

	/**
	 * Only the applicant code is private.
	 */
	public List<String> getPrivateParameterKeys() {
		List<String> keys = new ArrayList<String>();
		keys.add(CD_CANDIDATO);
		return keys;
	}

	@SuppressWarnings("deprecation")
	@Override
	public List<String> getProfileIndividuosBusinessKeys(Long accountID, Map<String, String> attributes) {
		List<String> result = new ArrayList<String>();
		try {
			Query<GenericBeanAttributes> query = new CandidatosDataSet(getDatabaseURL(), getDatabaseUserName(), getDatabasePassword(), getDatabaseDatasource()).query();
			query.equals(ID_INDIVIDUO, attributes.get(ID_INDIVIDUO));
			for (GenericBeanAttributes bean : query.asList()) {
				// A row with cd_lectivo 5 and cd_candidato 77 yields
				// "cd_lectivo=5,cd_candidato=77".
				result.add(CD_LECTIVO + "=" + bean.getAttributeAsString(CD_LECTIVO) + "," + CD_CANDIDATO + "=" + bean.getAttributeAsString(CD_CANDIDATO));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
