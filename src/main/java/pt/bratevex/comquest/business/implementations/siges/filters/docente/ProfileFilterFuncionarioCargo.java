/*
 * Builds the "funcionario" profile filter over management posts (cargos), backed by a
 * DocentesCargo dataset for the profile account. The validation joins attach the employee's cargo
 * rows to the alias f. They then join cargo_inst by post id.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.docente;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.DocentesCargo;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.QuerySQLDataSet;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@FilterDefinition(id = "funcionarioCargo", profile = "funcionario", description = "Filtro de Cargos de Gestão")
public class ProfileFilterFuncionarioCargo extends AbstractProfileFilterDocente {

	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated, 
		SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		return new DocentesCargo(getProfileAccount());
	}

	@Override
	public String getTableAlias() {
		// The cargo join below uses the literal "c", so this value must keep matching it.
		return "c";
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(
			Query<? extends IBeanAttributes> query) throws DataSetException {
		// ci is keyed on c.id, so cargo must be joined first. The incoming query must already
		// expose f.cd_funcionario.
		return ((QuerySQLDataSet) query)
				.addJoin("cargo", "c", "c.cd_funcionario = f.cd_funcionario")
				.addJoin("cargo_inst", "ci", "ci.id_cargo = c.id");
	}
	
}
