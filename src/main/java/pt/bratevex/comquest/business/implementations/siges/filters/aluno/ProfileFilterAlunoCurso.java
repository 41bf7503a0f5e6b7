/*
 * Defines an abstract "aluno" profile filter, id "alunoCurso", backed by an AlunosHistoricoDataSet
 * for the profile account. It takes cd_lectivo and cd_curso as parameters. Validation queries gain
 * a join from histalun, aliased "h", to the "a" row on course and student codes.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.aluno;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.AlunosHistoricoDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.QuerySQLDataSet;
import pt.bratevex.utils.common.IBeanAttributes;

@FilterDefinition (id = "alunoCurso", profile = "aluno", description = "Filtro por aluno no curso")
public abstract class ProfileFilterAlunoCurso extends AbstractProfileFilterAluno {
	
	public static String	CD_CURSO	= "cd_curso";
	public static String	CD_LECTIVO	= "cd_lectivo";
	
	//#### CONSTRUCTORS ####
	
	public ProfileFilterAlunoCurso() {
		super();
	}
	
	//#### METHODS ####
	
	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated, SQLException,
			PropertyVetoException, DataSetException {
		return new AlunosHistoricoDataSet(this.getProfileAccount());
	}

	@Override
	public List<String> getParameterKeys() {
		// A new list is built on every call, in the fixed order cd_lectivo, then cd_curso.
		List<String> keys = new ArrayList<String>();
		keys.add(CD_LECTIVO);
		keys.add(CD_CURSO);
		return keys;
	}

	@Override
	public String getTableAlias() {
		return "h";
	}

	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(
			Query<? extends IBeanAttributes> query) throws DataSetException {
		// The condition text uses the literal "h." prefix rather than getTableAlias, so the two
		// must stay equal. The cast fails with ClassCastException for any query that is not a
		// QuerySQLDataSet.
		return ((QuerySQLDataSet) query).addJoin("histalun", getTableAlias(), "h.cd_curso = a.cd_curso and h.cd_aluno = a.cd_aluno");
	}

}
