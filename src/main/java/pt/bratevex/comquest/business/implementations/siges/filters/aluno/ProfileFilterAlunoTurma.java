/*
 * Defines an abstract "aluno" profile filter, id "alunoTurmaInscricao", that extends
 * AbstractSiGESProfileFilter typed to ProfileAluno and relies on the implicit no-argument
 * constructor. Its data comes from an AlunosHistoricoDataSet for the profile account. It takes ten
 * parameters: cd_lectivo, cd_duracao, and eight cd_turma_* keys. Validation queries join the
 * inscri table, aliased "ins", to the "a" row on course and student codes.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.aluno;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.filters.AbstractSiGESProfileFilter;
import pt.bratevex.comquest.business.implementations.siges.model.AlunosHistoricoDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileAluno;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.QuerySQLDataSet;
import pt.bratevex.utils.common.IBeanAttributes;

@FilterDefinition (id = "alunoTurmaInscricao", profile = "aluno", description= "Filtro por alunos na turma")
public abstract class ProfileFilterAlunoTurma extends
		AbstractSiGESProfileFilter<ProfileAluno> {
	
	public final static String CD_DURACAO = "cd_duracao";
	public final static String CD_LECTIVO = "cd_lectivo";
	// The eight cd_turma_* keys run from here to CD_TURMA_TP, and getParameterKeys adds them in
	// this declared order after cd_lectivo and cd_duracao.
	public final static String CD_TURMA_C = "cd_turma_c";
	public final static String CD_TURMA_E = "cd_turma_e";
	public final static String CD_TURMA_L = "cd_turma_l";
	public final static String CD_TURMA_O = "cd_turma_o";
	public final static String CD_TURMA_P = "cd_turma_p";
	public final static String CD_TURMA_S = "cd_turma_s";
	public final static String CD_TURMA_T = "cd_turma_t";
	public final static String CD_TURMA_TP = "cd_turma_tp";

	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated,
			SQLException, PropertyVetoException, DataSetException {
		return new AlunosHistoricoDataSet(this.getProfileAccount());
	}

	@Override
	public List<String> getParameterKeys() {
		// A new list is built per call, so it has ten entries. cd_lectivo comes before cd_duracao,
		// which is the reverse of their declaration order.
		List<String> keys = new ArrayList<String>();
		keys.add(CD_LECTIVO);
		keys.add(CD_DURACAO);
		keys.add(CD_TURMA_C);
		keys.add(CD_TURMA_E);
		keys.add(CD_TURMA_L);
		keys.add(CD_TURMA_O);
		keys.add(CD_TURMA_P);
		keys.add(CD_TURMA_S);
		keys.add(CD_TURMA_T);
		keys.add(CD_TURMA_TP);
		return keys;
	}

	@Override
	public String getTableAlias() {
		return "ins";
	}

	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(
			Query<? extends IBeanAttributes> query) throws DataSetException {
		// The condition hard-codes the "ins." prefix, so it must change along with getTableAlias.
		// A query that is not a QuerySQLDataSet makes the cast throw ClassCastException.
		return ((QuerySQLDataSet) query).addJoin("inscri", this.getTableAlias(),
				"ins.cd_curso = a.cd_curso and ins.cd_aluno = a.cd_aluno");
	}

}
