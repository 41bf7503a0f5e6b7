/*
 * Teacher filter by management post: the data set is DocentesCargo, and validation joins cargo as
 * c on the employee and cargo_inst as ci on the post id.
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

@FilterDefinition(id = "docenteCargo", profile = "docente", description = "Filtro de Cargos de Gestão")
public class ProfileFilterDocenteCargo extends AbstractProfileFilterDocente {

	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated,SQLException, PropertyVetoException, DataSetException,ConfigurationException {
		return new DocentesCargo(this.getProfileAccount());
	}

	/**
	 * Kept equal to the literal "c" in the joins below, which do not call this getter; changing
	 * only one of them breaks the alias they share.
	 */
	@Override
	public String getTableAlias() {
		return "c";
	}

	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins( Query<? extends IBeanAttributes> query) throws DataSetException {
		// f.cd_funcionario requires alias f to be in the query already. cargo_inst links through
		// c.id, so each post instance adds a row, and any single row is enough to pass.
		return ((QuerySQLDataSet) query)
				.addJoin("cargo", "c", "c.cd_funcionario = f.cd_funcionario")
				.addJoin("cargo_inst", "ci", "ci.id_cargo = c.id");
	}

}
