/*
 * Exposes adoc.evaluation_process as an Oracle dataset without a key lookup of its own. A SiGES
 * profile can supply the connection settings, or they can be passed directly. Either way, the
 * four-value constructor builds the select with the static getPeriodosAvaliacaoQuery before
 * calling the superclass. The select lists every metadata column under alias p and has no where
 * clause.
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

public class PeriodosAvaliacaoDataSet extends OracleDataSet {

	public PeriodosAvaliacaoDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		// The profile only supplies URL, user, password and datasource, so building from a profile
		// and calling the four-value constructor with the same values produce the same dataset.
		this(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), profile.getDatabaseDatasource());
	}	

	public PeriodosAvaliacaoDataSet(String url, String username, String password, String datasource) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		// Arguments to super() cannot use this, hence the static builder. Stack frame 1 is the
		// four-argument constructor here, so the class ID is this class's qualified name on both
		// construction paths.
		super(url, username, password, datasource, 
				getPeriodosAvaliacaoQuery(Thread.currentThread().getStackTrace()[1].getClassName(), url, username, password, null));
	}

	protected static String getPeriodosAvaliacaoQuery(String dataSetClassID, String url, String username, String password, Map<String, String> calcFields) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException {
		List<String> allFields = new ArrayList<String>();
		// The same schema-qualified name is used for the metadata lookup and the from clause, so
		// the listed columns match the table queried. The datasource is not passed, so it does not
		// affect the column list.
		List<String> evaluationProcessFields = getTableFieldsWithoutDuplicates(url, username, password, "adoc.evaluation_process", PeriodosAvaliacaoDataSet.class.getSimpleName(), allFields);
		allFields.addAll(evaluationProcessFields);
		evaluationProcessFields = addAliasToFieldNames(dataSetClassID, evaluationProcessFields, "p");
		// No calculated-field part is appended, so the select holds only the table's own columns.
		String query = "select " + CollectionUtils.listToCommaSeparatedString(evaluationProcessFields) + " from adoc.evaluation_process p";
		return query;
	}

	
}
