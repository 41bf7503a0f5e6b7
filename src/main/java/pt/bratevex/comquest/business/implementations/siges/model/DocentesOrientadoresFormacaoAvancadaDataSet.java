package pt.bratevex.comquest.business.implementations.siges.model;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.profiles.AbstractSiGESProfile;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * Dataset joining mestrados with their orientador rows. The selected column lists are looked up
 * with the profile's connection details while the query is built.
 */
public class DocentesOrientadoresFormacaoAvancadaDataSet extends OracleDataSet {

	static Map<String, String> customCalcFields = new HashMap<String, String>();

	static {
		customCalcFields = new HashMap<String, String>();
	}

	/**
	 * Creates a new instance of the retrieved query
	 * 
	 * @param profile The SiGESProfile to use when setting up the dataset
	 * @throws PropertyVetoException 
	 * @throws SQLException 
	 * @throws DataSetException 
	 * @throws DefinitionClassNotAnnotated 
	 * @throws ConfigurationException 
	 */
	public DocentesOrientadoresFormacaoAvancadaDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		// Delegates with no add-on, so only the plain join condition applies.
		this(profile, null);
	}

	/**
	 * Creates a new instance of the retrieved query
	 * 
	 * @param profile The SiGESProfile to use when setting up the dataset
	 * @param queryAddOn Option to provide a WHERE clause to be added to the query
	 * @throws PropertyVetoException 
	 * @throws SQLException 
	 * @throws DataSetException 
	 * @throws DefinitionClassNotAnnotated 
	 * @throws ConfigurationException 
	 */
	public DocentesOrientadoresFormacaoAvancadaDataSet(AbstractSiGESProfile profile, String queryAddOn) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {

		// Frame [1] of the stack trace is the code evaluating this argument, this constructor.
		// dataSetClassID is therefore this class's fully qualified name, even when a subclass is
		// built. A null or blank queryAddOn adds nothing. Otherwise it is trimmed and appended
		// after the join condition with one space, so it must read as a continuation of that WHERE
		// clause.
		super(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), profile.getDatabaseDatasource(),
				getEstagiosAlunosQuery(Thread.currentThread().getStackTrace()[1].getClassName(), profile, customCalcFields) + (StringUtils.isNotBlank(queryAddOn) ? " " + queryAddOn.trim() : ""));
		setCalcFields(customCalcFields);
	}

	protected static String getEstagiosAlunosQuery(String dataSetClassID, AbstractSiGESProfile profile, Map<String, String> calcFields) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		// Accumulates the bare column names, so the orientador lookup receives the mestrados
		// columns already gathered.
		List<String> allFields = new ArrayList<>();

		List<String>mestradosFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), "CSE_MESTRADOS.T_MESTRADOS", DocentesOrientadoresFormacaoAvancadaDataSet.class.getSimpleName(), allFields);
		allFields.addAll(mestradosFields);
		// Aliases are applied only after the bare names went into allFields, so allFields never
		// holds prefixed names.
		mestradosFields = addAliasToFieldNames(dataSetClassID, mestradosFields, "m");

		List<String>orientadorFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), "CSE_MESTRADOS.T_ORIENTADOR", DocentesOrientadoresFormacaoAvancadaDataSet.class.getSimpleName(), allFields);
		allFields.addAll(orientadorFields);
		orientadorFields = addAliasToFieldNames(dataSetClassID, orientadorFields, "o");

		// Columns are read from the CSE_MESTRADOS tables but selected from mestrados and
		// orientador, so those must expose the same column names. The calculated part adds nothing
		// here because customCalcFields is empty.
		String query = "select " + CollectionUtils.listToCommaSeparatedString(mestradosFields) + ", " + CollectionUtils.listToCommaSeparatedString(orientadorFields) +
			getCalcFieldsSelectQueryPart(calcFields) + 
			" from mestrados m, orientador o where m.id = o.id_mestrado";

		return query;
	}

    /**
     * 
     * {@inheritDoc}
     * 
     * @throws DataSetException
     * 
     */
    @Override
    public GenericBeanAttributes get(String id) throws DataSetException {
		@SuppressWarnings("unchecked")
		Query<GenericBeanAttributes> query = query();

	    // Expects "id_mestrado:cd_orientador:interno", e.g. "7:12:S" filters id_mestrado 7,
	    // cd_orientador 12 and interno S. Fewer than three parts throws
	    // ArrayIndexOutOfBoundsException.
	    String keys[] = id.split(":");

	    query.addFilter(new Filter("id_mestrado", FilterType.EQUALS, keys[0] ));
	    query.addFilter(new Filter("cd_orientador", FilterType.EQUALS, keys[1] ));
	    query.addFilter(new Filter("interno", FilterType.EQUALS, keys[2] ));

		return query.singleValue();

    }

	@Override
    public Map<String, String> getCalcFields() {
        return super.getCalcFields();
    }


}
