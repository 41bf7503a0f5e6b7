/*
 * Builds the base "funcionario" profile filter, which supplies only a FuncionariosDataSet built
 * for the current profile account. It overrides neither getTableAlias nor
 * internalApplyValidationQueryJoins, so whatever AbstractProfileFilterDocente defines for those
 * applies unchanged.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.docente;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.FuncionariosDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.utils.config.ConfigurationException;

@FilterDefinition(id = "funcionario", profile = "funcionario", description = "Filtros do funcionario")
public class ProfileFilterFuncionario extends AbstractProfileFilterDocente {

	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated, SQLException, 
		PropertyVetoException, DataSetException, ConfigurationException {
		return new FuncionariosDataSet(getProfileAccount());
	}
	
}
