/*
 * Builds an Oracle dataset over histalun that keeps only rows with cd_act_cse = 'S'. It adds one
 * calculated column, ano_lectivo_formatado, computed in SQL from h.cd_lectivo. The static
 * calc-field map feeds both the generated SELECT and the instance's calc fields. get finds a
 * single row by year, course and student.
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
import pt.bratevex.utils.config.ConfigurationException;

public class AlunosHistoricoDataSet extends OracleDataSet{
	
	static Map<String, String> customCalcFields = new HashMap<String, String>();

	
	static {
		
		// Runs after the field initializer, so this map replaces the one created at the
		// declaration. Its expression refers to alias h, which must stay the alias used in the
		// FROM clause.
		customCalcFields = new HashMap<String, String>(); 
		customCalcFields.put("ano_lectivo_formatado", "calc.LECT_FORMATADO(h.cd_lectivo)");
		
	}
	
	public AlunosHistoricoDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException  {
		
		// The query is built statically because super(...) arguments cannot use instance members.
		// Stack frame 1 is this constructor, so its class name becomes the class ID.
		super(
				profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), profile.getDatabaseDatasource(),
	 		    getHistoricosAlunosQuery(Thread.currentThread().getStackTrace()[1].getClassName(), profile, customCalcFields)	
	 	);
		this.setCalcFields(customCalcFields);
	}
	
	
	protected static String getHistoricosAlunosQuery(String dataSetClassID, AbstractSiGESProfile profile, Map<String, String> calcFields) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException{
		
		List<String>	allFields		   = new ArrayList<String>();
		List<String>	histalunFields     = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), "cse.t_histalun", AlunosHistoricoDataSet.class.getSimpleName(), allFields);

		allFields.addAll(histalunFields);
		// Prefixing with "h" ties these columns to the histalun alias below.
		histalunFields     = addAliasToFieldNames(dataSetClassID, histalunFields, "h");
		
		String query = 
			"select " +
			CollectionUtils.listToCommaSeparatedString(histalunFields) +
		    getCalcFieldsSelectQueryPart(calcFields) +
	   " from " +
	   		"histalun h " + 
	   " where h.cd_act_cse = 'S'";

		return query;
	}
	
	
	
	@Override
	public GenericBeanAttributes get(String id) throws DataSetException {

		Query<GenericBeanAttributes> query = query();
		// The id is lectivo:course:student. For example, "201920:9119:12345" gives three EQUALS
		// filters. An id with fewer than three parts fails at the missing index.
		String[] keys = id.split(":");

		query.addFilter(new Filter("cd_lectivo", FilterType.EQUALS, keys[0]));
		query.addFilter(new Filter("cd_curso",   FilterType.EQUALS, keys[1]));
		query.addFilter(new Filter("cd_aluno",   FilterType.EQUALS, keys[2]));
		
		return query.singleValue();

	}
	
	
	@Override
	public Map<String, String> getCalcFields() {
		// If the inherited map is empty, the formatted-year expression is put back into it before
		// returning. Callers therefore always see that calc field.
		if (super.getCalcFields().isEmpty()){
			super.getCalcFields().put("ano_lectivo_formatado", "calc.LECT_FORMATADO(h.cd_lectivo)");
		}			
		return super.getCalcFields();
	}
	

}
