/*
 * Builds an Oracle dataset of internships, each tagged with the course and student code of the
 * student it belongs to. The query wraps a subquery that joins estagios to alunos on id_aluno, and
 * the outer select reads the cse.t_estagios columns through the est alias plus the two codes.
 * Records are fetched by the whole id string matched against the id column.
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

public class AlunosEstagiosDataSet extends OracleDataSet {
	
	/**
	 * Shared by every instance and emptied in the static block, so no calculated columns are added
	 * to the select.
	 */
	static Map<String, String> customCalcFields = new HashMap<String, String>();

	static {
		
		customCalcFields = new HashMap<String, String>();
	}
	
	public AlunosEstagiosDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		this(profile, null);
	}
	
	public AlunosEstagiosDataSet(AbstractSiGESProfile profile, String queryAddOn) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		super(
				profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), profile.getDatabaseDatasource(),
				getEstagiosAlunosQuery(Thread.currentThread().getStackTrace()[1].getClassName(), profile, customCalcFields) + (StringUtils.isNotBlank(queryAddOn) ? " " + queryAddOn.trim() : "") 
		);
		
		setCalcFields(customCalcFields);
	}
	
	protected static String getEstagiosAlunosQuery(String dataSetClassID, AbstractSiGESProfile profile, Map<String, String> calcFields) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		
		List<String> allFields	= new ArrayList<String>();
		List<String> estagiosFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), "cse.t_estagios", AlunosEstagiosDataSet.class.getSimpleName(), allFields);
						allFields.addAll(estagiosFields);
		estagiosFields	= addAliasToFieldNames(dataSetClassID, estagiosFields, "est");
		
		String query = "select cd_curso, cd_aluno, " + CollectionUtils.listToCommaSeparatedString(estagiosFields) +  
                        getCalcFieldsSelectQueryPart(calcFields) +
						  " from "+
						  "(select e.*, a.cd_curso, a.cd_aluno "+
						  "/*FROM_TO_PARSE*/ "+  
						  "from estagios e, alunos a where e.id_aluno = a.id_aluno) est";
		return query;
	}
	
	/**
	 * Retrieves one record specified by the id.
	 * @param id the primary key
	 * @return the record
	 */
	@Override
	public GenericBeanAttributes get(String id) throws DataSetException {
		Query<GenericBeanAttributes> query = query();
		
		// The id is used whole, without splitting on colons, as an equality filter on the id
		// column.
		query.addFilter(new Filter("id", FilterType.EQUALS, id));
		
		return query.singleValue();
	}
	
	@Override
	public Map<String, String> getCalcFields() {
		return super.getCalcFields();
	}
	
}
