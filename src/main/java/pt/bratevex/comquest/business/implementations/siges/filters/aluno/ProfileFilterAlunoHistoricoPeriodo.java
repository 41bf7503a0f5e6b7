package pt.bratevex.comquest.business.implementations.siges.filters.aluno;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.AlunosHistoricoPeriodoDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.QuerySQLDataSet;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * Filters "aluno" profile members by enrolment or renewal in a school year or period, matched on
 * course code plus student code.
 */
@FilterDefinition(
		id = "alunoHistoricoPeriodo",
		profile = "aluno",
		description = "Filtro por matrícula/renovação em ano lectivo/periodo"
		)		
public class ProfileFilterAlunoHistoricoPeriodo extends AbstractProfileFilterAluno {

	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated,
			SQLException, PropertyVetoException, DataSetException,
			ConfigurationException {
		return new AlunosHistoricoPeriodoDataSet(this.getProfileAccount());
	}

	@Override
	public String getTableAlias() {
		// "hp" is also hardcoded in the join condition, so keep both in step.
		return "hp";
	}

	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(
			Query<? extends IBeanAttributes> dataSet) throws DataSetException {
		// Joins on both cd_curso and cd_aluno against alias "a", which the incoming query must
		// already define, then the period's histalun row h, which the dataset's calculated field
		// names. The query must be a QuerySQLDataSet or the cast throws.
		return ((QuerySQLDataSet)dataSet).addJoin("hist_periodos", this.getTableAlias(), "hp.cd_curso = a.cd_curso and hp.cd_aluno = a.cd_aluno")
				.addJoin("histalun", "h", "h.cd_lectivo = hp.cd_lectivo and h.cd_curso = hp.cd_curso and h.cd_aluno = hp.cd_aluno");
	}

}
