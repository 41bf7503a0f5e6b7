/*
 * Narrows students by their course enrolments. The inscri table is joined under the alias "ins" on
 * both cd_curso and cd_aluno, and getDataSet supplies an InscriDataSet tied to the profile
 * account. The condition refers to the alias "a", so the incoming query must already declare it.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.aluno;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.InscriDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.QuerySQLDataSet;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@FilterDefinition(
		id = "alunoInscricoes",
		profile = "aluno",
		description = "Filtro por inscrição a disciplina"
		)		
public class ProfileFilterAlunoInscricoes extends AbstractProfileFilterAluno {

	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated,
			SQLException, PropertyVetoException, DataSetException,
			ConfigurationException {
		return new InscriDataSet(this.getProfileAccount());
	}

	@Override
	public String getTableAlias() {
		return "ins";
	}

	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(
			Query<? extends IBeanAttributes> dataSet) throws DataSetException {
		// Matching on cd_curso as well as cd_aluno excludes inscri rows of the same student in
		// another course. "ins" is spelled out here and must match getTableAlias.
		return ((QuerySQLDataSet)dataSet).addJoin("inscri", this.getTableAlias(), "ins.cd_curso = a.cd_curso and ins.cd_aluno = a.cd_aluno");
	}

}
