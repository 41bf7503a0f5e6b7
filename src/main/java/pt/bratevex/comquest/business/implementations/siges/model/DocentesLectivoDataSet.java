package pt.bratevex.comquest.business.implementations.siges.model;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.profiles.AbstractSiGESProfile;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * Dataset of the distinct cd_lectivo and cd_docente pairs in doc_turma (the key get() reads), plus the calculated columns in
 * customCalcFields.
 */
public class DocentesLectivoDataSet extends OracleDataSet {

	static Map<String, String> customCalcFields = new HashMap<String, String>();

	static {
		customCalcFields = new HashMap<String, String>();

		// The expression depends only on cd_lectivo, so DISTINCT still yields one row per
		// cd_lectivo and cd_docente.
		customCalcFields.put("ano_lectivo_formatado", "calc.LECT_FORMATADO(cd_lectivo)");
	}

	/**
	 * Creates a new instance of the retrieved query
	 * 
	 * @param profile    The SiGESProfile to use when setting up the dataset
	 * @throws DataSetException
	 * @throws PropertyVetoException
	 * @throws SQLException
	 * @throws DefinitionClassNotAnnotated
	 * @throws ConfigurationException
	 */
	public DocentesLectivoDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {

		// The query is built by a static method because it is needed as a super() argument. The
		// same map then goes to setCalcFields, so the query and the registered calc fields stay in
		// step.
		super(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), profile.getDatabaseDatasource(), getAnosLectivosDocentesQuery(profile, customCalcFields));

            	setCalcFields(customCalcFields);
	}

	protected static String getAnosLectivosDocentesQuery(AbstractSiGESProfile profile, Map<String, String> calcFields) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException {

		// No comma is written before the calculated part, so that part must carry its own leading
		// separator.
		String query = "select distinct cd_lectivo, cd_docente " + getCalcFieldsSelectQueryPart(calcFields) + " from doc_turma";

		return query;
	}

    @Override
    public GenericBeanAttributes get(String id) throws DataSetException {
		@SuppressWarnings("unchecked")
		Query<GenericBeanAttributes> query = query();

	    // Expects "cd_lectivo:cd_docente", e.g. "201920:15" filters cd_lectivo 201920 and
	    // cd_docente 15. With fewer than two parts, keys[1] throws ArrayIndexOutOfBoundsException;
	    // split drops a trailing empty part, so "201920:" throws too. Extra parts are ignored.
	    String keys[] = id.split(":");

	    query.addFilter(new Filter("cd_lectivo", FilterType.EQUALS, keys[0] ));
	    query.addFilter(new Filter("cd_docente", FilterType.EQUALS, keys[1] ));

		return query.singleValue();
    }

}
