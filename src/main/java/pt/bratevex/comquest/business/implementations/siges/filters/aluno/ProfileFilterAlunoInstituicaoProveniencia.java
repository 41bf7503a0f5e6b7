/*
 * Defines an abstract "aluno" profile filter, id "alunoInstituicaoProveniencia", that reads from a
 * HistIngressoDataSet for the profile account and takes the single parameter cd_inst_prov.
 * Validation queries join hist_ingresso under alias "hi" to the "a" row by id_aluno alone, not by
 * the course and student code pair used by the histalun-based filters.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.aluno;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.HistIngressoDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.QuerySQLDataSet;
import pt.bratevex.utils.common.IBeanAttributes;

@FilterDefinition (id = "alunoInstituicaoProveniencia", profile = "aluno", description = "Filtro por aluno provinientes da instituição")
public abstract class ProfileFilterAlunoInstituicaoProveniencia extends AbstractProfileFilterAluno {
	
	public static String	CD_INST_PROV	= "cd_inst_prov";
	
	//#### CONSTRUCTORS ####
	
	public ProfileFilterAlunoInstituicaoProveniencia() {
		super();
	}
	
	//#### METHODS ####
	
	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated, SQLException,
			PropertyVetoException, DataSetException {
		return new HistIngressoDataSet(this.getProfileAccount());
	}
	
	

	@Override
	public List<String> getParameterKeys() {
		// Returns a fresh one-element list on each call.
		List<String> keys = new ArrayList<String>();
		keys.add(CD_INST_PROV);
		return keys;
	}

	@Override
	public String getTableAlias() {
		return "hi";
	}

	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(
			Query<? extends IBeanAttributes> query) throws DataSetException {
		// The literal "hi." prefix in the condition must match getTableAlias. The query must be a
		// QuerySQLDataSet, or the cast throws ClassCastException.
		return ((QuerySQLDataSet) query).addJoin("hist_ingresso", getTableAlias(), "hi.id_aluno = a.id_aluno");
	}

}
