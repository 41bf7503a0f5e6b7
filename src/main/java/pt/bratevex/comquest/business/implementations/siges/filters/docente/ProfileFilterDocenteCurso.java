/*
 * Docente-profile filter keyed by cd_curso over a PlanoEstudosDataSet. For validation by query it
 * joins each docente row (alias f) to doc_turma and then to plandisc. It exposes plandisc under
 * the alias pd.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.docente;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.comquest.business.implementations.siges.model.PlanoEstudosDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.QuerySQLDataSet;
import pt.bratevex.utils.common.IBeanAttributes;

@FilterDefinition(id = "docenteNaturalidade", profile = "docente", description = "Docentes que leccionam unidades curriculares num dado curso")
public abstract class ProfileFilterDocenteCurso extends AbstractProfileFilterDocente {

	public static String CD_CURSO = "cd_curso";
	
	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException {
		return new PlanoEstudosDataSet(getProfileAccount());
	}

	@Override
	public List<String> getParameterKeys() {
		
		List<String> keys = new ArrayList<String>();
		
		keys.add(CD_CURSO);
		
		return keys;
	}

	/**
	 * Must match the pd literal in the plandisc join condition, because the join takes its alias
	 * from this method while the condition hardcodes it.
	 */
	@Override
	public String getTableAlias() {
		return "pd";
	}

	/**
	 * The chain runs from f.cd_funcionario to dt.cd_docente, then from dt.cd_discip to
	 * pd.cd_discip. A docente thus reaches the plandisc rows of every discipline assigned to them
	 * in doc_turma. The cast needs a QuerySQLDataSet.
	 */
	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(Query<? extends IBeanAttributes> query) throws DataSetException {
		return ((QuerySQLDataSet) query)
				.addJoin("doc_turma", "dt", "dt.cd_docente = f.cd_funcionario")
				.addJoin("plandisc", getTableAlias(), "dt.cd_discip = pd.cd_discip");
	}
}
