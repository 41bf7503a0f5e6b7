/*
 * Base teacher filter: it only supplies DocentesDataSet for the current account and overrides no
 * join hook, so matching uses the data set's own columns under the base class's "dt." prefix.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.docente;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.DocentesDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.utils.config.ConfigurationException;

@FilterDefinition(id = "docente", profile="docente", description = "Filtros do docente")
public class ProfileFilterDocente extends AbstractProfileFilterDocente {

	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		// A new data set is built on each call.
		return new DocentesDataSet(this.getProfileAccount());
	}

}
