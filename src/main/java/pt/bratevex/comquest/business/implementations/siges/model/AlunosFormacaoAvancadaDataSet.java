/*
 * Builds an Oracle dataset over the mestrados table. A static helper composes the SELECT from the
 * table's column metadata before the parent constructor runs, an optional caller suffix is
 * appended, and get fetches one row by a course and student key. The calc-field map stays empty in
 * this class.
 */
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

public class AlunosFormacaoAvancadaDataSet extends OracleDataSet{

	/**
	 * Shared by every instance. The static block replaces it with a fresh map that also stays
	 * empty.
	 */
	static Map<String, String> customCalcFields = new HashMap<String, String>();

	static{
		
		customCalcFields =  new HashMap<String, String>();
	}

	public AlunosFormacaoAvancadaDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		this(profile, null);
	}

	/**
	 * The query must come from a static method because arguments to super(...) cannot use instance
	 * state. Stack frame 1 is this constructor, so the class ID is this class's name. A non-blank
	 * add-on is trimmed and joined with one space: "  where m.cd_curso = 10 " makes the query end
	 * "from mestrados m where m.cd_curso = 10". The one-argument constructor passes null here.
	 */
	public AlunosFormacaoAvancadaDataSet(AbstractSiGESProfile profile, String queryAddOn) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		
		super(
			  profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), profile.getDatabaseDatasource(),
			  getFormacaoAvancadaAlunosQuery(Thread.currentThread().getStackTrace()[1].getClassName(), profile, customCalcFields) +
			  (StringUtils.isNotBlank(queryAddOn) ? " " + queryAddOn.trim() : "")
		);
		
		this.setCalcFields(customCalcFields);
		
	}

	protected static String getFormacaoAvancadaAlunosQuery(String dataSetClassID, AbstractSiGESProfile profile, Map<String, String> calcFields) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException{

		List<String> allFields      = new ArrayList<String>();
		// Column names are read from T_MESTRADOS, but the FROM clause reads mestrados, so both
		// must expose the same columns. allFields is still empty at this call.
		List<String> mestradosFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), "CSE_MESTRADOS.T_MESTRADOS",    AlunosFormacaoAvancadaDataSet.class.getSimpleName(), allFields);
		allFields.addAll(mestradosFields);

		// The alias must match the "m" given in the FROM clause below.
		mestradosFields = addAliasToFieldNames(dataSetClassID, mestradosFields, "m");

		String query =
			"select " +
			    CollectionUtils.listToCommaSeparatedString(mestradosFields) +
			    getCalcFieldsSelectQueryPart(calcFields) +
		    " from " +
			   "mestrados m";
		
		return query;
		
	}
	
	
	@Override
	public GenericBeanAttributes get(String id) throws DataSetException {

		Query<GenericBeanAttributes> query = query();
		// The id must be course:student. For example, "9119:12345" filters cd_curso 9119 and
		// cd_aluno 12345. With no colon, keys[1] throws ArrayIndexOutOfBoundsException.
		String[] keys = id.split(":");

		query.addFilter(new Filter("cd_curso", FilterType.EQUALS, keys[0]));
		query.addFilter(new Filter("cd_aluno", FilterType.EQUALS, keys[1]));

		return query.singleValue();

	}

	@Override
	public Map<String, String> getCalcFields() {
		return super.getCalcFields();
	}
}
