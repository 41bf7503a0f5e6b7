/*
 * Builds a read-only dataset that joins categorias, tbcarreira and tbcategoria on the career and
 * category codes. The SQL is put together by a static builder before the OracleDataSet parent is
 * initialised. The profile's connection settings are used twice: once to read the table columns
 * for that SQL, and once to open the dataset itself. get narrows the inherited query() with a
 * four-part colon-separated key and returns a single row.
 */
package pt.bratevex.comquest.business.implementations.siges.model;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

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

public class DocentesCategorias extends OracleDataSet {


	/**
	 * The query must come from a static call because no instance exists before super runs. For the
	 * same reason, the class ID passed along is read from the current thread's stack trace rather
	 * than from the object.
	 */
	public DocentesCategorias(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException{
		super( profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), profile.getDatabaseDatasource(),
			   getCategoriasDocentesQuery(Thread.currentThread().getStackTrace()[1].getClassName(), profile) );
	}
	

	/**
	 * Reads the column list of each of the three source tables, prefixes each list with its SQL
	 * alias and joins the lists into one select.
	 */
	protected static String getCategoriasDocentesQuery(String dataSetClassID, AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException{
		
		// Each lookup is given the bare names gathered from the tables before it, so the call
		// order (categorias, then tbcarreira, then tbcategoria) affects what each later lookup
		// receives.
		List<String> allFields = new ArrayList<String>();
		
		List<String> categoriaFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), "csp.t_categorias", DocentesCategorias.class.getSimpleName(), allFields);
		allFields.addAll(categoriaFields);
		
		List<String> tbCarreiraFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), "csp.t_tbcarreira", DocentesCategorias.class.getSimpleName(), allFields);
		allFields.addAll(tbCarreiraFields);

		List<String> tbCategoriaFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), "csp.t_tbcategoria", DocentesCategorias.class.getSimpleName(), allFields);
		allFields.addAll(tbCategoriaFields);
		
		// aliases
		categoriaFields = addAliasToFieldNames(dataSetClassID, categoriaFields, "c");
		// Aliasing runs only after all three lookups, so allFields holds bare names throughout.
		// The aliases c, tbc and tbct must match those used in the from and where clauses below.
		tbCarreiraFields = addAliasToFieldNames(dataSetClassID, tbCarreiraFields, "tbc");
		tbCategoriaFields = addAliasToFieldNames(dataSetClassID, tbCategoriaFields, "tbct");
		
		
		// tbcarreira is matched to categorias by cd_carreira alone, while tbcategoria must match
		// both cd_carreira and cd_categoria, so each categorias row is paired with its career row
		// and its matching tbcategoria row.
		String query = "select " + CollectionUtils.listToCommaSeparatedString(categoriaFields) + ","
							+ CollectionUtils.listToCommaSeparatedString(tbCarreiraFields) + ","
							+ CollectionUtils.listToCommaSeparatedString(tbCategoriaFields)
						   + " from categorias c, tbcarreira tbc, tbcategoria tbct"
						   + " where tbc.cd_carreira = c.cd_carreira and tbct.cd_carreira = c.cd_carreira and tbct.cd_categoria = c.cd_categoria";
			   
		return query;
	}
	
	@Override
	public GenericBeanAttributes get(String id) throws DataSetException {
		
		Query<GenericBeanAttributes> query = query();
		// Needs at least four colon-separated parts: "12:3:4:1" filters cd_funcionario=12,
		// cd_carreira=3, cd_categoria=4 and cd_nivel=1. Fewer parts throw
		// ArrayIndexOutOfBoundsException, and any parts after the fourth are ignored.
		String[] keys = id.split(":");
		query.addFilter(new Filter("cd_funcionario", FilterType.EQUALS, keys[0]));
		query.addFilter(new Filter("cd_carreira", FilterType.EQUALS, keys[1]));
		query.addFilter(new Filter("cd_categoria", FilterType.EQUALS, keys[2]));
		query.addFilter(new Filter("cd_nivel", FilterType.EQUALS, keys[3]));
		
		return query.singleValue();
	}

}
