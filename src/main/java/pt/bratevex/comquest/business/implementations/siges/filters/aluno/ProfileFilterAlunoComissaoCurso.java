/*
 * Restricts the student profile to members of a course commission. getDataSet supplies commission
 * rows for the current account. Validation queries are joined to comissao_curso under alias cc,
 * matched to the query's a alias by course and student code. The join text spells cc literally, so
 * getTableAlias and the condition must change together.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.aluno;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.AlunosComissaoCursoDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.QuerySQLDataSet;
import pt.bratevex.utils.common.IBeanAttributes;

/**
 * Filter to check if the user is a students commission member of any course.
 *
 */
@FilterDefinition(id="alunoComissaoCurso", profile="aluno", description="Filtro por comissão de curso")
public class ProfileFilterAlunoComissaoCurso extends AbstractProfileFilterAluno
{
   public static String CD_A_S_CUR = "cd_a_s_cur";

   public static String CD_CURSO = "cd_curso";

   public static String CD_LECTIVO = "cd_lectivo";
	
	/**
	 * Uses the account-only constructor, so no function-code condition is added and every
	 * commission role counts, unlike the delegate filter.
	 */
	@Override
	protected OracleDataSet getDataSet()
		throws DefinitionClassNotAnnotated,
				SQLException,
				PropertyVetoException,
				DataSetException
	{
		// A new data set is created on each call.
		return new AlunosComissaoCursoDataSet(getProfileAccount());
	}
	
	@Override
	public String getTableAlias()
	{
		// Must match the cc prefix hardcoded in the join condition below.
		return "cc";
	}
	
	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(Query<? extends IBeanAttributes> query)
		throws DataSetException
	{
		// The cast requires a QuerySQLDataSet; any other Query type throws ClassCastException
		// before the join is added.
		return ((QuerySQLDataSet<? extends IBeanAttributes>) query).addJoin("comissao_curso", getTableAlias(), "cc.cd_curso = a.cd_curso and cc.cd_aluno = a.cd_aluno");
	}

}
