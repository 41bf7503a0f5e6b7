package pt.bratevex.comquest.business.implementations.siges.filters.unidadecurricular;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.DocentesRegenteCadeirasTurmaDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.QuerySQLDataSet;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * Shares alias dt and the doc_turma join with ProfileFilterUCDSD. Only the data set,
 * DocentesRegenteCadeirasTurmaDataSet, sets the two apart.
 */
@FilterDefinition(id = "regenciasDaUC", 
				  profile = "uc", 
				  description = "Filtrar por regências da UC")
public class ProfileFilterUCRegencia extends AbstractProfileFilterUC {

	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated,
			SQLException, PropertyVetoException, DataSetException,
			ConfigurationException {
		return new DocentesRegenteCadeirasTurmaDataSet(getProfileAccount());
	}

	@Override
	public String getTableAlias() {
		// The join condition hardcodes dt, so altering this alias means altering it there as well.
		return "dt";
	}

	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(
			Query<? extends IBeanAttributes> query) throws DataSetException {
		
		// Joins doc_turma on cd_discip and expects the validation query to expose alias d. A query
		// that is not a QuerySQLDataSet fails the cast.
		return (Query) ((QuerySQLDataSet)query).addJoin("doc_turma", getTableAlias(), "dt.cd_discip = d.cd_discip");
	}

}
