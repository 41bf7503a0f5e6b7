/*
 * Filter for the entidade profile that validates the entity through the entities data set plus a
 * join to tbentidades. The inherited isValid does the restricting and counting, while this class
 * supplies the data set, the alias ei and the join that reads cd_entidade from that alias.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.entidade;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.EntidadesDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.QuerySQLDataSet;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@FilterDefinition(id = "colaboradoresEntidade",
		  profile = "entidade",
		  description = "Filtrar por colaboradores da Entidade")
public class ProfileFilterEntidadeColabodores extends AbstractProfileFilterEntidade {

	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated,
			SQLException, PropertyVetoException, DataSetException,
			ConfigurationException {
		// Same data set as ProfileFilterEntidade; only the alias and the join differ.
		return new EntidadesDataSet(getProfileAccount());
	}

	@Override
	public String getTableAlias() {
		return "ei";
	}

	/**
	 * Joins tbentidades as tbe against the ei alias, so the query passed in must already hold a
	 * table named ei; the joined alias tbe is written out here and does not come from
	 * getTableAlias.
	 */
	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(
			Query<? extends IBeanAttributes> query) throws DataSetException {
		
		// The cast throws ClassCastException unless the query is a QuerySQLDataSet.
		return ((QuerySQLDataSet)query).addJoin("tbentidades", "tbe", "ei.cd_entidade = tbe.cd_entidad");
	}
}
