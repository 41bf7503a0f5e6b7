/*
 * Narrows the student profile to course delegates. The data set and the validation join both
 * restrict comissao_curso rows to function code 'D'. The role test is written twice, so both
 * copies must be changed together. The delegate differs from the plain commission filter only by
 * this cd_funcao condition.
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
 * Filter to check if the user is a delegate for any course.
 *
 */
@FilterDefinition(id="alunoDelegadoCurso", profile="aluno", description="Filtro por delegado de curso")
public class ProfileFilterAlunoDelegadoCurso extends AbstractProfileFilterAluno
{
   public static String CD_A_S_CUR = "cd_a_s_cur";

   public static String CD_CURSO = "cd_curso";

   public static String CD_LECTIVO = "cd_lectivo";
	
	@Override
	protected OracleDataSet getDataSet()
			throws DefinitionClassNotAnnotated,
					SQLException,
					PropertyVetoException,
					DataSetException
	{
		// The extra where text names alias cc, the same alias used in the join below. It begins
		// with a space so it can follow the rest of the SQL text.
		return new AlunosComissaoCursoDataSet(getProfileAccount()," where cc.cd_funcao = 'D'");
	}
	
	@Override
	public String getTableAlias()
	{
		// Must agree with the literal cc prefix in both the where text and the join condition.
		return "cc";
	}
	
	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(Query<? extends IBeanAttributes> query)
			throws DataSetException
	{
		// The cast requires a QuerySQLDataSet; any other Query type throws ClassCastException.
		// This is the commission join plus cd_funcao = 'D', so a student whose only commission row
		// has another function code is not matched.
		return ((QuerySQLDataSet<? extends IBeanAttributes>) query).addJoin("comissao_curso", getTableAlias(), "cc.cd_curso = a.cd_curso and cc.cd_aluno = a.cd_aluno and cc.cd_funcao = 'D'");
	}
	
}
