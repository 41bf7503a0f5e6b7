/*
 * Defines an abstract "aluno" profile filter, id "alunoSituacaoDisciplina", that extends
 * AbstractSiGESProfileFilter typed to ProfileAluno directly instead of AbstractProfileFilterAluno.
 * It reads from an InscriDataSet for the profile account and takes three parameters in the order
 * cd_lectivo, cd_duracao, cd_status. Validation queries join the inscri table, aliased "ins", to
 * the "a" row on matching course and student codes.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.aluno;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.filters.AbstractSiGESProfileFilter;
import pt.bratevex.comquest.business.implementations.siges.model.InscriDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileAluno;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.QuerySQLDataSet;
import pt.bratevex.utils.common.IBeanAttributes;

@FilterDefinition (id = "alunoSituacaoDisciplina", profile = "aluno", description = "Filtro alunos com disciplinas na situação")
public abstract class ProfileFilterAlunoSituacaoDisciplina extends AbstractSiGESProfileFilter<ProfileAluno> {

	public static String	CD_DURACAO	= "cd_duracao";
	public static String	CD_LECTIVO	= "cd_lectivo";
	public static String	CD_STATUS	= "cd_status";
	
	//#### CONSTRUCTORS ####
	
	public ProfileFilterAlunoSituacaoDisciplina() {
		super();
	}

	//#### METHODS ####
	
	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated, SQLException,
			PropertyVetoException, DataSetException {
		return new InscriDataSet(this.getProfileAccount());
	}

	@Override
	public List<String> getParameterKeys() {
		// Each call returns a new list whose order follows the add calls, which is not the order
		// the constants are declared in: cd_lectivo comes first, ahead of cd_duracao.
		List<String> keys = new ArrayList<String>();
		keys.add(CD_LECTIVO);
		keys.add(CD_DURACAO);
		keys.add(CD_STATUS);
		return keys;
	}

	@Override
	public String getTableAlias() {
		return "ins";
	}

	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(
			Query<? extends IBeanAttributes> query) throws DataSetException {
		// The literal "ins." prefix in the condition must match getTableAlias. The cast throws
		// ClassCastException if the query is not a QuerySQLDataSet.
		return ((QuerySQLDataSet) query).addJoin("inscri", getTableAlias(), "ins.cd_curso = a.cd_curso and ins.cd_aluno = a.cd_aluno");
	}

}
