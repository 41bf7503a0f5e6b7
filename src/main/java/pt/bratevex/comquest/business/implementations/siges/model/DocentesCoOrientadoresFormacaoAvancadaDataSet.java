/*
 * Exposes rows of mestrados joined with their coorientador rows on m.id = o.id_mestrado. The
 * select is assembled statically before the parent constructor runs and can be extended with
 * caller-supplied text. The class's static calc-field map is given both to the query builder and
 * to the instance afterwards. get looks up one row by a three-part key.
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

public class DocentesCoOrientadoresFormacaoAvancadaDataSet extends OracleDataSet {


	/**
	 * One map shared by every instance and by the query builder. The static block leaves it empty,
	 * so both receive an empty map unless entries are added to it elsewhere in the package before
	 * construction.
	 */
	static Map<String, String> customCalcFields;
	
	static{
		customCalcFields = new HashMap<String, String>();
	}
	
	public DocentesCoOrientadoresFormacaoAvancadaDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException{
		// Delegates with a null add-on, so the query ends at the join condition.
		this( profile, null );
	}
	
	public DocentesCoOrientadoresFormacaoAvancadaDataSet(AbstractSiGESProfile profile, String queryAddOn) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException{
		// A non-blank queryAddOn is trimmed and appended after one space, so it must be text that
		// is valid right after the where condition. For example, " and m.x = 1 " yields "... where
		// m.id = o.id_mestrado and m.x = 1". A null or blank add-on adds nothing.
		super( profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), profile.getDatabaseDatasource(),
			   getEstagiosAlunosQuery(Thread.currentThread().getStackTrace()[1].getClassName(), 
						   profile, customCalcFields) + (StringUtils.isNotBlank(queryAddOn)?" " + queryAddOn.trim():""));
		// Runs after super because instance methods cannot be called before the parent constructor
		// finishes. The same map instance that fed the select part is registered here.
		this.setCalcFields(customCalcFields);
	}
	
	/**
	 * The calcFields parameter, not the static field, is what feeds the select part.
	 */
	protected static String getEstagiosAlunosQuery(String dataSetClassID, AbstractSiGESProfile profile, Map<String, String> calcFields) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException{
		
		List<String> allFields = new ArrayList<String>();

		// mestrados columns are fetched first. Their bare names are added to allFields before the
		// coorientador lookup so that lookup receives them; each list is aliased only after its
		// own lookup.
		List<String> mestradosFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), "CSE_MESTRADOS.T_MESTRADOS", DocentesCoOrientadoresFormacaoAvancadaDataSet.class.getSimpleName(), allFields);
		allFields.addAll(mestradosFields);
		mestradosFields = addAliasToFieldNames(dataSetClassID, mestradosFields, "m");
		
		List<String> coorientadorFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), "CSE_MESTRADOS.T_COORIENTADOR", DocentesCoOrientadoresFormacaoAvancadaDataSet.class.getSimpleName(), allFields);
		allFields.addAll(coorientadorFields);
		coorientadorFields = addAliasToFieldNames(dataSetClassID, coorientadorFields, "o");

		// Calculated columns sit after the table columns and before from, so any add-on text
		// always lands after the where condition, never inside the select list.
		String query = "select " + CollectionUtils.listToCommaSeparatedString(mestradosFields) + ", " + 
		                           CollectionUtils.listToCommaSeparatedString(coorientadorFields) + 
		               getCalcFieldsSelectQueryPart(calcFields) +
		               " from mestrados m, coorientador o"+
					   " where m.id = o.id_mestrado";
		return query;
	}

	@Override
	public GenericBeanAttributes get(String id) throws DataSetException {
		
		Query<GenericBeanAttributes> query = query();
		
		// id is colon-separated with at least three parts; part 0 filters id_mestrado, part 1
		// cd_orientador and part 2 interno. Fewer parts throw ArrayIndexOutOfBoundsException.
		String[] keys = id.split(":");
		query.addFilter(new Filter("id_mestrado", FilterType.EQUALS, keys[0]));
		query.addFilter(new Filter("cd_orientador", FilterType.EQUALS, keys[1]));
		query.addFilter(new Filter("interno", FilterType.EQUALS, keys[2]));
		
		return query.singleValue();
		
	}
	
	
	/**
	 * Adds no behaviour over the parent getter.
	 */
	@Override
	public Map<String, String> getCalcFields() {
		return super.getCalcFields();
	}

	
	
}
