/*
 * Student-profile filter over internships: it supplies an internships dataset built from the
 * profile account and joins the estagios table, under the alias "est", to the student row of a
 * validation query so filter conditions on "est" apply to that student.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.aluno;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.AlunosEstagiosDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.QuerySQLDataSet;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@FilterDefinition(id = "alunoEstagio", profile = "aluno", description = "Filtro por Estágio")
public class ProfileFilterAlunoEstagio extends AbstractProfileFilterAluno {

	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated,
			SQLException, PropertyVetoException, DataSetException,
			ConfigurationException {
		return new AlunosEstagiosDataSet(this.getProfileAccount());
	}

	@Override
	public String getTableAlias() {
		// The join condition below writes "est." literally, so a different alias here would break
		// that condition.
		return "est";
	}

	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(
			Query<? extends IBeanAttributes> query) throws DataSetException {
		// Matches on the student id only and refers to alias "a", which this method does not add,
		// so the incoming query must already contain the student table under that alias.
		return ((QuerySQLDataSet) query).addJoin("estagios", this.getTableAlias(), "est.id_aluno = a.id_aluno");
	}

}
