/*
 * Filter for the uc profile that checks the curricular unit against doc_turma rows. The inherited
 * isValid counts DocentesCadeirasTurmaDataSet rows, and the join hook attaches doc_turma under
 * this class's alias.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.unidadecurricular;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.DocentesCadeirasTurmaDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.QuerySQLDataSet;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@FilterDefinition(id = "dsdDaUC", 
		  profile = "uc", 
		  description = "Filtrar por DSD da UC")
public class ProfileFilterUCDSD extends AbstractProfileFilterUC {

	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated,
			SQLException, PropertyVetoException, DataSetException,
			ConfigurationException {
		return new DocentesCadeirasTurmaDataSet(getProfileAccount());
	}

	@Override
	public String getTableAlias() {
		// Used as the alias for doc_turma below, while the join condition writes dt by hand, so
		// changing one means changing the other.
		return "dt";
	}

	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(
			Query<? extends IBeanAttributes> query) throws DataSetException {
		
		// Links doc_turma to the query's d table on cd_discip, so the query passed in must already
		// alias a table as d; a query of any type other than QuerySQLDataSet fails at the cast.
		return ((QuerySQLDataSet)query).addJoin("doc_turma", getTableAlias(), "dt.cd_discip = d.cd_discip");
	}
}
