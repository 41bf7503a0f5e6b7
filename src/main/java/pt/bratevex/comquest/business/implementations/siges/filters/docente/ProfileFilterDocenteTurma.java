/*
 * Docente-profile filter keyed by cd_turma over a DocentesCadeirasTurmaDataSet. For validation by
 * query it joins each docente row (alias f) to doc_turma and reports that table's alias, dt, as
 * its own.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.docente;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.DocentesCadeirasTurmaDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.QuerySQLDataSet;
import pt.bratevex.utils.common.IBeanAttributes;

@FilterDefinition(id = "docenteTurma", profile = "docente", description = "Docentes que leccionam a turma")
public abstract class ProfileFilterDocenteTurma extends AbstractProfileFilterDocente {

	public static String CD_TURMA = "cd_turma";
	
	/**
	 * A new DocentesCadeirasTurmaDataSet is built from the profile account on each call.
	 */
	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException {
		return new DocentesCadeirasTurmaDataSet(getProfileAccount());
	}

	/**
	 * Returns a new one-element list per call, so callers may modify it.
	 */
	@Override
	public List<String> getParameterKeys() {
		
		List<String> keys = new ArrayList<String>();
		
		keys.add(CD_TURMA);
		
		return keys;
	}

	/**
	 * The join below hardcodes dt instead of calling this method, so both places must change
	 * together.
	 */
	@Override
	public String getTableAlias() {
		return "dt";
	}	
	
	/**
	 * The query must be a QuerySQLDataSet for the cast. Each doc_turma row with cd_docente equal
	 * to f.cd_funcionario yields its own joined row.
	 */
	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(Query<? extends IBeanAttributes> query) throws DataSetException {
		return ((QuerySQLDataSet) query)
				.addJoin("doc_turma", "dt", "dt.cd_docente = f.cd_funcionario");
	}
}
