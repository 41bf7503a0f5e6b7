/*
 * Narrows students by the tipaluno table, joined under the alias "ta" on cd_curso and cd_aluno
 * against the alias "a". getDataSet provides a TipAlunosDataSet for the current profile account.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.aluno;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.TipAlunosDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.QuerySQLDataSet;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@FilterDefinition(
		id = "alunoTipoAluno",
		profile = "aluno",
		description = "Filtro por tipo de aluno"
		)
public class ProfileFilterAlunoTipoAluno extends AbstractProfileFilterAluno {

	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated,
			SQLException, PropertyVetoException, DataSetException,
			ConfigurationException {
		// Constructed fresh per call from getProfileAccount; the local variable adds nothing
		// beyond a name.
		TipAlunosDataSet dataset = 
				new TipAlunosDataSet(getProfileAccount());
		return dataset;
	}

	@Override
	public String getTableAlias() {
		return "ta";
	}

	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(
			Query<? extends IBeanAttributes> dataSet) throws DataSetException {
	
		// The condition is built from getTableAlias, so with "ta" it reads "ta.cd_curso =
		// a.cd_curso and ta.cd_aluno = a.cd_aluno". Changing the alias therefore keeps the
		// condition consistent with it.
		return ((QuerySQLDataSet)dataSet).addJoin("tipaluno", this.getTableAlias(), getTableAlias() + ".cd_curso = a.cd_curso and " + getTableAlias() + ".cd_aluno = a.cd_aluno");
	}

}
