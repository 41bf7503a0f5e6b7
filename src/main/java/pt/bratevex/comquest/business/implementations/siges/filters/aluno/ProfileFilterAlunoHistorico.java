/*
 * Limits the student profile to students with enrolment history rows. getDataSet builds an
 * AlunosHistoricoDataSet for the current account. Validation queries are joined to histalun under
 * alias h, matched to the query's a alias by course and student code. The join text hardcodes h,
 * so it and getTableAlias must change together.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.aluno;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.AlunosHistoricoDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.QuerySQLDataSet;
import pt.bratevex.utils.common.IBeanAttributes;

/**
 * Filter to check if the user was matriculated in a specific year.
 */
@FilterDefinition(id = "alunoHistorico", profile = "aluno", description = "Filtro por matrícula/renovação em ano lectivo")
public class ProfileFilterAlunoHistorico extends AbstractProfileFilterAluno
{
	
	@Override
	protected OracleDataSet getDataSet()
			throws DefinitionClassNotAnnotated,
					SQLException,
					PropertyVetoException,
					DataSetException
	{
		// A new data set is built per call.
		return new AlunosHistoricoDataSet(getProfileAccount());
	}
	
	@Override
	public String getTableAlias()
	{
		// Must match the h prefix written into the join condition below.
		return "h";
	}
	
	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(Query<? extends IBeanAttributes> query)
			throws DataSetException
	{
		// The cast requires a QuerySQLDataSet, otherwise ClassCastException. The condition matches
		// only on course and student, with no academic-year column.
		return ((QuerySQLDataSet<? extends IBeanAttributes>) query).addJoin("histalun", getTableAlias(), "h.cd_curso = a.cd_curso and h.cd_aluno = a.cd_aluno");
	}
	
}
