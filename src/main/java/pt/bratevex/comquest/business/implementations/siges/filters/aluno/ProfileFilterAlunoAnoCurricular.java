/*
 * Defines an abstract filter for the "aluno" profile, registered under id "alunoAnoCurricular",
 * that reads from an AlunosHistoricoDataSet built for the current profile account. Callers must
 * supply two parameters, cd_lectivo and then cd_a_s_cur. For validation queries it joins the
 * histalun table, aliased "h", to the row aliased "a" on matching course and student codes, so the
 * parameter columns can be checked against that student's history rows.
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

@FilterDefinition (id = "alunoAnoCurricular", profile = "aluno", description = "Filtro por aluno do ano curricular")
public abstract class ProfileFilterAlunoAnoCurricular extends AbstractProfileFilterAluno {

	public static String	CD_A_S_CUR	= "cd_a_s_cur";
	public static final String	CD_LECTIVO = "cd_lectivo";
	
	//#### CONSTRUCTORS ####
	
	public ProfileFilterAlunoAnoCurricular() {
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
		// Each call builds a new list, so a caller that changes it does not affect later calls,
		// and the order is always cd_lectivo first, then cd_a_s_cur.
		List<String> keys = new ArrayList<String>();
		keys.add(CD_LECTIVO);
		keys.add(CD_A_S_CUR);
		return keys;
	}

	@Override
	public String getTableAlias() {
		return "h";
	}

	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(
			Query<? extends IBeanAttributes> query) throws DataSetException {
		// The join condition spells out the "h." prefix, so it must be edited along with
		// getTableAlias. The cast throws ClassCastException when the query is not a
		// QuerySQLDataSet.
		return ((QuerySQLDataSet) query).addJoin("histalun", getTableAlias(), "h.cd_curso = a.cd_curso and h.cd_aluno = a.cd_aluno");
	}

}
