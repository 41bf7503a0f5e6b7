/*
 * Student-profile filter over advanced training: it supplies an advanced-training dataset built
 * from the profile account and joins the mestrados table, under alias "m", to a validation query's
 * student row so filter conditions on "m" apply to that student.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.aluno;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.AlunosFormacaoAvancadaDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.QuerySQLDataSet;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@FilterDefinition(id = "alunoFormacaoAvancada", profile = "aluno", description = "Filtro por Formação Avançada")
public class ProfileFilterAlunoFormacaoAvancada extends AbstractProfileFilterAluno {

	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated,
			SQLException, PropertyVetoException, DataSetException,
			ConfigurationException {
		return new AlunosFormacaoAvancadaDataSet(this.getProfileAccount());
	}

	@Override
	public String getTableAlias() {
		// Repeated literally as "m." in the join condition below; the two must change together.
		return "m";
	}

	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(
			Query<? extends IBeanAttributes> query) throws DataSetException {
		// Both course and student code must match, so a student code is tied to one course; the
		// condition assumes the incoming query already holds the student table as "a".
		return ((QuerySQLDataSet) query).addJoin("mestrados", this.getTableAlias(), "m.cd_curso = a.cd_curso and m.cd_aluno = a.cd_aluno");
	}

}
