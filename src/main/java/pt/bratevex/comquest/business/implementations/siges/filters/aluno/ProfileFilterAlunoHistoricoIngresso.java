/*
 * Adds the hist_ingresso table to a student filter query under the alias "hi", joined on id_aluno.
 * getDataSet supplies a HistIngressoDataSet bound to the current profile account. The join
 * condition ties "hi" to the alias "a", so the query passed in must already declare "a".
 */
package pt.bratevex.comquest.business.implementations.siges.filters.aluno;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.HistIngressoDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.QuerySQLDataSet;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@FilterDefinition(
		id = "alunoHistoricoIngresso",
		profile = "aluno",
		description = "Filtro por Histórico de Ingresso"
		)
public class ProfileFilterAlunoHistoricoIngresso extends AbstractProfileFilterAluno {

	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated,
			SQLException, PropertyVetoException, DataSetException,
			ConfigurationException {
		// A new dataset is built on every call, using whatever account getProfileAccount returns
		// at that moment.
		return new HistIngressoDataSet(this.getProfileAccount());		
	}

	@Override
	public String getTableAlias() {
		return "hi";
	}

	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(
			Query<? extends IBeanAttributes> dataSet) throws DataSetException {
		// The cast throws ClassCastException for any query that is not a QuerySQLDataSet. The
		// condition writes "hi" literally, so it must stay equal to getTableAlias.
		return ((QuerySQLDataSet)dataSet).addJoin("hist_ingresso", this.getTableAlias(), "hi.id_aluno = a.id_aluno");
	}

}
