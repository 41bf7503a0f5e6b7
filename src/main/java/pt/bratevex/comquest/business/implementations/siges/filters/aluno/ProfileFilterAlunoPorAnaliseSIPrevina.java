/*
 * Narrows students by the analise_instance table, joined under the alias "ai" on both cd_curso and
 * cd_aluno. getDataSet supplies an AlunosAnaliseSIPrevinaDataSet bound to the current profile
 * account. The join expects the alias "a" to be defined already in the incoming query.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.aluno;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.AlunosAnaliseSIPrevinaDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.QuerySQLDataSet;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@FilterDefinition(
		id = "alunoFiltroPorAnaliseSIPrevina",
		profile = "aluno",
		description = "Filtro por análise do SI.PREVINA (Aluno)"
		)
public class ProfileFilterAlunoPorAnaliseSIPrevina extends
		AbstractProfileFilterAluno {

	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated,
			SQLException, PropertyVetoException, DataSetException,
			ConfigurationException {
		// A new dataset is created on each call, so it reflects whatever account is current at
		// that time.
		return new AlunosAnaliseSIPrevinaDataSet(this.getProfileAccount());
	}

	@Override
	public String getTableAlias() {
		return "ai";
	}

	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(
			Query<? extends IBeanAttributes> dataSet) throws DataSetException {
		// The table alias comes from getTableAlias, but the condition spells out "ai" by hand, so
		// both must change together. A query that is not a QuerySQLDataSet makes the cast throw.
		return ((QuerySQLDataSet) dataSet).addJoin("analise_instance", getTableAlias(), "ai.cd_curso = a.cd_curso and ai.cd_aluno = a.cd_aluno");
	}

}
