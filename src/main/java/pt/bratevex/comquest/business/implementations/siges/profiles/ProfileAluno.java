/*
 * Student profile backed by AlunosDataSet, where a row is identified by the pair cd_aluno and
 * cd_curso. A user is matched to an individual through those two user attributes, and every course
 * row of that individual becomes one business key for binding.
 */
package pt.bratevex.comquest.business.implementations.siges.profiles;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pt.bratevex.comquest.business.api.annotations.ProfileDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.AlunosDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.controller.security.objects.IDIFUser;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@ProfileDefinition(id = ProfileAluno.ID, description = "Aluno do SiGES", integratorId = "siges")
public class ProfileAluno extends AbstractSiGESProfile {

	public static final String	ID	= "aluno";

	public static String				CD_ALUNO			= "cd_aluno";
	public static String				CD_CURSO			= "cd_curso";
	/**
	 * Hides the superclass field of the same name and value.
	 */
	public static String				CD_INSTITUIC	= "cd_instituic";

	@Override
	protected void checkExistingProfileAttributesInUser(Long accountID, IDIFUser difUser) throws DefinitionClassNotAnnotated, DataSetException, SQLException,
			PropertyVetoException, ConfigurationException {
		// Both codes must be present on the user. The lookup filters on the pair, so a student
		// code alone is never used.
		if (difUser.getAttribute(CURSO_LDAP_ATTR) != null && difUser.getAttribute(ALUNO_LDAP_ATTR) != null) {
			Query<GenericBeanAttributes> query = new AlunosDataSet(getDatabaseURL(), getDatabaseUserName(), getDatabasePassword(), getDatabaseDatasource()).query();
			query.equals(CD_CURSO, difUser.getAttribute(CURSO_LDAP_ATTR).toString());
			query.equals(CD_ALUNO, difUser.getAttribute(ALUNO_LDAP_ATTR).toString());
			GenericBeanAttributes aluno = query.singleValue();
			if (aluno != null) {
				// Writes into the user's attribute map so attemptUserBind finds the individual ID.
				// Nothing is written when no row matches.
				difUser.getAttributes().put(INDIVIDUO_LDAP_ATTR, aluno.getAttributeAsString(ID_INDIVIDUO));
			}
		}
	}

	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		return new AlunosDataSet(this);
	}

	/**
	 * Yields e.g. "cd_instituic=3" from the current row, or null when there is no business object.
	 */
	public String getInstanceUserBusinessData() throws DefinitionClassNotAnnotated, DataSetException, SQLException, PropertyVetoException, ConfigurationException {
		if (getBusinessObject() != null) {
			return CD_INSTITUIC + "=" + getBusinessObject().getAttributeAsString(CD_INSTITUIC);
		}
		return null;
	}

	public List<String> getParameterKeys() {

		List<String> keys = new ArrayList<String>();

		// Same order as the key strings built in getProfileIndividuosBusinessKeys.
		keys.add(CD_ALUNO);
		keys.add(CD_CURSO);
		return keys;
	}

	public List<String> getPrimaryKeyAliases(String key) {
		return null;
	}

	/**
	 * Only the student code is private; the course code is not.
	 */
	public List<String> getPrivateParameterKeys() {
		List<String> keys = new ArrayList<String>();
		keys.add(CD_ALUNO);
		return keys;
	}

	@SuppressWarnings("deprecation")
	@Override
	public List<String> getProfileIndividuosBusinessKeys(Long accountID, Map<String, String> attributes) {
		List<String> result = new ArrayList<String>();
		try {
			Query<GenericBeanAttributes> query = new AlunosDataSet(getDatabaseURL(), getDatabaseUserName(), getDatabasePassword(), getDatabaseDatasource()).query();
			query.equals(ID_INDIVIDUO, attributes.get(ID_INDIVIDUO));
			for (GenericBeanAttributes bean : query.asList()) {
				// Builds one key per course row. For example, cd_aluno=123 in courses 9001 and
				// 9002 gives "cd_aluno=123,cd_curso=9001" and "cd_aluno=123,cd_curso=9002".
				result.add(CD_ALUNO + "=" + bean.getAttributeAsString(CD_ALUNO) + "," + CD_CURSO + "=" + bean.getAttributeAsString(CD_CURSO));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
