/*
 * Lists the funcionarios rows marked docente = 'S' together with their individuo row, joined on
 * id_individuo. The select is built statically from the columns of both tables before the parent
 * constructor runs, either from a profile or from explicit connection settings. get returns the
 * single row for a cd_funcionario.
 */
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

public class DocentesDataSet extends OracleDataSet {


	/**
	 * Profile URL and credentials are read both to fetch table columns for the SQL and to open the
	 * dataset; no calculated fields are passed.
	 */
	public DocentesDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException{
		super( profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), profile.getDatabaseDatasource(),
			   getDocentesQuery(Thread.currentThread().getStackTrace()[1].getClassName(), 
					   								  profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), null) );
	}
	
	/**
	 * Same query from raw connection settings; only the parent uses datasource.
	 */
	public DocentesDataSet(String url, String username, String password, String datasource) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException{
		super( url, username, password, datasource,
				getDocentesQuery(Thread.currentThread().getStackTrace()[1].getClassName(), 
												 url, username, password, null) );
	}
	
	/**
	 * calcFields is handed straight to the select-part builder; both constructors pass null.
	 */
	protected static String getDocentesQuery(String dataSetClassID, String url, 
																   String username, String password, Map<String, String> calcFields) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException{
		
		List<String> allFields = new ArrayList<String>();

		// funcionarios columns are looked up first and added to allFields before the individuo
		// lookup, which receives them; each list is aliased f or i only after its own lookup.
		List<String> funcionariosFields = getTableFieldsWithoutDuplicates(url, username, password, "csp.t_funcionarios", DocentesDataSet.class.getSimpleName(), allFields);
		allFields.addAll(funcionariosFields);
		funcionariosFields = addAliasToFieldNames(dataSetClassID, funcionariosFields, "f");
		
		List<String> individuoFields = getTableFieldsWithoutDuplicates(url, username, password, "siges.t_individuo", DocentesDataSet.class.getSimpleName(), allFields);
		allFields.addAll(individuoFields);
		individuoFields = addAliasToFieldNames(dataSetClassID, individuoFields, "i");
		
		// distinct removes duplicate joined rows. Only funcionarios with docente = 'S' and a
		// matching individuo appear.
		String query = "select distinct " + CollectionUtils.listToCommaSeparatedString(funcionariosFields) + ", " + CollectionUtils.listToCommaSeparatedString(individuoFields) + getCalcFieldsSelectQueryPart(calcFields) +
					   " from funcionarios f, individuo i" +
					   " where i.id_individuo = f.id_individuo and f.docente = 'S'";
 
		return query;
	}

	@Override
	public GenericBeanAttributes get(String id) throws DataSetException {
		
		Query<GenericBeanAttributes> query = query();
		
		// The whole id is the cd_funcionario value; it is not split.
		query.addFilter(new Filter("cd_funcionario", FilterType.EQUALS, id));
		
		return query.singleValue();
	}
}
