/*
 * Builds the "docente" profile filter over regência records. getDataSet supplies DocentesRegencia
 * for the profile account. The validation joins link reg_docente to the employee alias f by
 * teacher code, then link tbtipo_regencia to the regência type.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.docente;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.DocentesRegencia;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.QuerySQLDataSet;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@FilterDefinition(id = "docenteRegencia", profile = "docente", description = "Filtro de Regência")
public class ProfileFilterDocenteRegencia extends AbstractProfileFilterDocente {

	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated, 
		SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		return new DocentesRegencia(getProfileAccount());
	}

	@Override
	public String getTableAlias() {
		// The join below hard-codes "reg" rather than calling this method, so both must change
		// together.
		return "reg";
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(
			Query<? extends IBeanAttributes> query) throws DataSetException {
		// tip is keyed on reg.id_tipo_reg, so reg_docente must be joined first. The incoming query
		// must already expose f.cd_funcionario.
		return ((QuerySQLDataSet) query)
				.addJoin("reg_docente", "reg", "reg.cd_docente = f.cd_funcionario")
				.addJoin("tbtipo_regencia", "tip", "tip.id = reg.id_tipo_reg");
	}
	
}
