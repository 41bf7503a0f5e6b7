package pt.bratevex.comquest.business.implementations.siges.model;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.ArrayList;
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

/**
 * Dataset of analysis instances, read over an Oracle connection built from a profile or from
 * explicit credentials.
 */
public class AlunosAnaliseSIPrevinaDataSet extends OracleDataSet {

	public AlunosAnaliseSIPrevinaDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		this(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), profile.getDatabaseDatasource());
	}
	
	/**
	 * 
	 * @param url Database url
	 * @param username Database username
	 * @param password Database password
	 * @param datasource Database datasource
	 * 
	 * @throws DefinitionClassNotAnnotated
	 * @throws SQLException
	 * @throws PropertyVetoException
	 * @throws DataSetException
	 * @throws ConfigurationException
	 */
	public AlunosAnaliseSIPrevinaDataSet(String url, String username, String password, String datasource) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException{
		// Nothing may run before super() in a constructor, so the query is built by a static
		// method inside the call. Stack frame 1 is taken as this constructor, so the class ID is
		// this class's qualified name. No calculated fields are added.
		super(url, username, password, datasource, getAlunosAnaliseSIPrevinaQuery(Thread.currentThread().getStackTrace()[1].getClassName(), url, username, password, null));
	}
	
	protected static String getAlunosAnaliseSIPrevinaQuery(String dataSetClassID,String url, String username, String password, Map<String, String> calcFields) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException {
		
		List<String> allFields								= new ArrayList<String>();
		// allFields is passed to each lookup and then extended, so it holds every column name
		// collected so far for this dataset.
		List<String> analiseInstanceFields        	= getTableFieldsWithoutDuplicates(url, username, password, "previna.t_analise_instance", AlunosAnaliseSIPrevinaDataSet.class.getSimpleName(), allFields);
							allFields.addAll(analiseInstanceFields);
							analiseInstanceFields	= addAliasToFieldNames(dataSetClassID, analiseInstanceFields, "ai");
	
		// Only ai columns are selected. The inner joins act as filters: an instance is kept only
		// if its analysis has a level linked to an existing signalling level. Distinct lists an
		// instance once however many analise_nivel rows match.
		String query = "select distinct " + CollectionUtils.listToCommaSeparatedString(analiseInstanceFields) + getCalcFieldsSelectQueryPart(calcFields) +
				" from analise_instance ai "+
				" inner join analise ana ON ana.id = ai.analise_id "+
				" inner join analise_nivel anaNiv ON ana.id = anaNiv.analise_id "+
				" inner join tbnivel_sinalizacao niv ON anaNiv.nivel_sinalizacao_id = niv.id ";
		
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
		
		// Expected form is cd_curso:cd_aluno. For example, "9001:123" filters cd_curso 9001 and
		// cd_aluno 123. Fewer than two parts throws ArrayIndexOutOfBoundsException, and so does
		// "9001:", because split drops the trailing empty part. Extra parts are ignored.
		String[] keys = id.split(":");

		query.addFilter(new Filter("cd_curso", FilterType.EQUALS, keys[0]));
		query.addFilter(new Filter("cd_aluno", FilterType.EQUALS, keys[1]));
		
		return query.singleValue();
	}
}
