/*
 * Exposes doc_turma's distinct combinations of cd_lectivo, cd_duracao and cd_docente as a dataset,
 * with calc.LECT_FORMATADO of the lectivo added as a calculated column. The static calc-field map
 * feeds the query builder inside the super call and is then registered with setCalcFields, so the
 * SQL and the dataset describe the same extra column. get() splits a colon-separated key into one
 * equality filter per part on a fresh query().
 */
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
 * Distinct cd_lectivo, cd_duracao and cd_docente values of doc_turma (the three-part key get()
 * reads); doc_turma is aliased dt.
 */
public class DocentesLectivoPeriodoDataSet extends OracleDataSet {

	/**
	 * Shared by every instance; each key is an output column name and each value the SQL
	 * expression that produces it.
	 */
	static Map<String, String> customCalcFields = new HashMap<String, String>();

	static {
		customCalcFields = new HashMap<String, String>();
	    // The expression resolves only because the FROM clause aliases doc_turma as dt, so
	    // renaming that alias breaks it; it reads only cd_lectivo, so DISTINCT still yields one
	    // row per triple.
	    customCalcFields.put("ano_lectivo_formatado", "calc.LECT_FORMATADO(dt.cd_lectivo)");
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
	public DocentesLectivoPeriodoDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {

		// The query comes from a static method because Java allows no instance calls before
		// super() returns.
		super(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), profile.getDatabaseDatasource(), getPeriodosLectivosDocentesQuery(profile, customCalcFields));

		setCalcFields(customCalcFields);
	}

	protected static String getPeriodosLectivosDocentesQuery(AbstractSiGESProfile profile, Map<String, String> calcFields) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException {

		String query = "select distinct cd_lectivo, cd_duracao, cd_docente " + getCalcFieldsSelectQueryPart(calcFields) + " from doc_turma dt";
		return query;
	}

    @Override
    public GenericBeanAttributes get(String id) throws DataSetException {
		@SuppressWarnings("unchecked")
		Query<GenericBeanAttributes> query = query();

	    // Expects "cd_lectivo:cd_duracao:cd_docente", e.g. "2019:1:45" filters lectivo 2019,
	    // duracao 1 and docente 45; fewer than three parts throws ArrayIndexOutOfBoundsException
	    // and extra parts are ignored.
	    String keys[] = id.split(":");

	    query.addFilter(new Filter("cd_lectivo", FilterType.EQUALS, keys[0] ));
	    query.addFilter(new Filter("cd_duracao", FilterType.EQUALS, keys[1] ));
	    query.addFilter(new Filter("cd_docente", FilterType.EQUALS, keys[2] ));

	    return query.singleValue();
    }

}
