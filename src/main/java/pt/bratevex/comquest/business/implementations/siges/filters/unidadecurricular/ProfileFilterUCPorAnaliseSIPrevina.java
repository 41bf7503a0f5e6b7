/*
 * Filter for the uc profile that checks the curricular unit against analise_instance rows. The
 * inherited isValid counts UCPorAnaliseSIPrevinaDataSet rows, and the join hook attaches
 * analise_instance under this class's alias.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.unidadecurricular;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.UCPorAnaliseSIPrevinaDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.QuerySQLDataSet;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@FilterDefinition(id = "analiseSIPrevinadaUC", 
profile = "uc", 
description = "Filtrar por análise do SI. PREVINA (UC)")
public class ProfileFilterUCPorAnaliseSIPrevina extends AbstractProfileFilterUC {

	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated,
			SQLException, PropertyVetoException, DataSetException,
			ConfigurationException {
		return new UCPorAnaliseSIPrevinaDataSet(getProfileAccount());
	}

	@Override
	public String getTableAlias() {
		// Alias for analise_instance in the join below; the condition repeats ai literally, so a
		// change here must be copied there.
		return "ai";
	}

	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(
			Query<? extends IBeanAttributes> query) throws DataSetException {
		
		// Joins on cd_discip alone against the d table that the incoming query must already alias,
		// so each analise_instance row of the unit is joined in and the count may exceed one.
		return ((QuerySQLDataSet)query).addJoin("analise_instance", getTableAlias(), "ai.cd_discip = d.cd_discip");
	}

}
