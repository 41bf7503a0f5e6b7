/*
 * Filter for the uc profile that checks the curricular unit against the inscri table. The
 * inherited isValid counts InscriDataSet rows, and the join hook attaches inscri under this
 * class's alias.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.unidadecurricular;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.InscriDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.QuerySQLDataSet;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@FilterDefinition(id = "inscricoesDaUC", 
profile = "uc", 
description = "Filtrar por inscrições da UC")
public class ProfileFilterUCInscricoes extends AbstractProfileFilterUC {

	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated,
			SQLException, PropertyVetoException, DataSetException,
			ConfigurationException {
		return new InscriDataSet(getProfileAccount());
	}

	@Override
	public String getTableAlias() {
		// Serves as the alias for inscri in the join below, whose condition spells out ins by
		// hand, so both must stay the same.
		return "ins";
	}

	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(
			Query<? extends IBeanAttributes> query) throws DataSetException {
		
		// Ties each inscri row to the d table already in the query through cd_discip; without a
		// table aliased d the condition has nothing to refer to.
		return ((QuerySQLDataSet)query).addJoin("inscri", getTableAlias(), "ins.cd_discip = d.cd_discip");
	}

}
