/*
 * Filter for the entidade profile that checks the entity against the entities data set, leaving
 * query building and counting to the inherited isValid.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.entidade;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.EntidadesDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.utils.config.ConfigurationException;

@FilterDefinition(id = "entidade",
		  profile = "entidade",
		  description = "Filtrar por Entidade")
public class ProfileFilterEntidade extends AbstractProfileFilterEntidade {

	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated,
			SQLException, PropertyVetoException, DataSetException,
			ConfigurationException {
		// A new data set is built on each call, bound to the current profile account; neither the
		// alias nor the join hook is overridden here.
		return new EntidadesDataSet(getProfileAccount());
	}

}
