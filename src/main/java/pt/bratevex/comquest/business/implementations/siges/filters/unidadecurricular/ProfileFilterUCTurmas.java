/*
 * Filter for the uc profile that checks the curricular unit against its turma rows. The inherited
 * isValid counts TurmasUCDataSet rows, and the join hook attaches turma under this class's alias.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.unidadecurricular;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.TurmasUCDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.QuerySQLDataSet;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@FilterDefinition(id = "turmasDaUC", 
			  profile = "uc", 
			  description = "Filtrar por turmas da UC")
public class ProfileFilterUCTurmas extends AbstractProfileFilterUC {

	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated,
			SQLException, PropertyVetoException, DataSetException,
			ConfigurationException {
		return new TurmasUCDataSet(getProfileAccount());
	}

	@Override
	public String getTableAlias() {
		// Alias for turma in the join below, whose condition also writes t directly, so the two
		// must match.
		return "t";
	}

	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(
			Query<? extends IBeanAttributes> query) throws DataSetException {
		
		// Connects turma to the query's d table through cd_discip; the query must be a
		// QuerySQLDataSet that already holds a table aliased d, and every class of the unit adds a
		// joined row.
		return ((QuerySQLDataSet)query).addJoin("turma", getTableAlias(), "t.cd_discip = d.cd_discip");
	}

}
