/*
 * Builds the "docente" profile filter by contract regime, using a DocentesRegimeContratual dataset
 * for the profile account. The validation joins start at regime_contrato keyed on the employee
 * alias f. They then reach the employee's category row and the career, category and regime lookup
 * tables, so the filter's fields under those aliases can be resolved.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.docente;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.DocentesRegimeContratual;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.QuerySQLDataSet;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@FilterDefinition(id = "docenteRegimeContratual", profile = "docente", description = "Filtro de Regime Contratual")
public class ProfileFilterDocenteRegimeContratual extends AbstractProfileFilterDocente {

	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated, 
		SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		return new DocentesRegimeContratual(getProfileAccount());
	}

	@Override
	public String getTableAlias() {
		// The joins below write "rc" literally, so this value and the join aliases must stay in
		// step.
		return "rc";
	}

	@SuppressWarnings({ "unchecked" })
	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(
			Query<? extends IBeanAttributes> query) throws DataSetException {
		// categorias is matched on employee, career, category and level together, so the row
		// picked is the category named by the contract. tbc and tbct hang off c and tbr off rc, so
		// rc must come first and c must precede tbc and tbct. The aliases c, tbc, tbct and tbr are
		// literals here, not derived from getTableAlias.
		return ((QuerySQLDataSet) query)
				.addJoin("regime_contrato", "rc", "rc.cd_funcionario = f.cd_funcionario")
				.addJoin("categorias", "c", "c.cd_funcionario = rc.cd_funcionario and c.cd_carreira = rc.cd_carreira and c.cd_categoria = rc.cd_categoria and c.cd_nivel = rc.cd_nivel")
				.addJoin("tbcarreira", "tbc", "tbc.cd_carreira = c.cd_carreira")
				.addJoin("tbcategoria", "tbct", "tbct.cd_carreira = c.cd_carreira and tbct.cd_categoria = c.cd_categoria")
				.addJoin("tbregime_contrato", "tbr", "tbr.cd_reg_contrato = rc.cd_reg_contrato");
	}
	
}
