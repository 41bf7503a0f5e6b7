/*
 * Exposes tbinstituic rows as an Oracle dataset with no key lookup of its own. The profile
 * constructor only forwards URL, user, password and datasource to the four-value constructor. That
 * constructor builds the select through the static getAlunosQuery before calling the superclass.
 * The query lists the table's columns under alias i and has no where clause.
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
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.config.ConfigurationException;

public class InstituicoesDataSet extends OracleDataSet {

	public InstituicoesDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		this(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), profile.getDatabaseDatasource());
	}	

	public InstituicoesDataSet(String url, String username, String password, String datasource) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		// When the profile path delegates here, stack frame 1 is still this four-argument
		// constructor, so the class ID is this class's qualified name either way.
		super(url, username, password, datasource, 
				getAlunosQuery(Thread.currentThread().getStackTrace()[1].getClassName(), url, username, password, null));
	}

	protected static String getAlunosQuery(String dataSetClassID, String url, String username, String password, Map<String, String> calcFields) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException {
		List<String> allFields = new ArrayList<String>();
		// Only url, username and password reach the metadata lookup, so the datasource value plays
		// no part in building the query.
		List<String> instituicFields = getTableFieldsWithoutDuplicates(url, username, password, "siges.t_tbinstituic", InstituicoesDataSet.class.getSimpleName(), allFields);
		allFields.addAll(instituicFields);
		instituicFields = addAliasToFieldNames(dataSetClassID, instituicFields, "i");
		// The columns come from siges.t_tbinstituic but are selected from tbinstituic, so each
		// listed column has to exist there.
		String query = "select " + CollectionUtils.listToCommaSeparatedString(instituicFields) + " from tbinstituic i";
		return query;
	}

	
}
