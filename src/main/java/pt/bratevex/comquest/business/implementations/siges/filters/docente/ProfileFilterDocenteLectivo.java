/*
 * Docente-profile filter keyed by cd_lectivo over a DocentesLectivoPeriodoDataSet. For validation
 * by query it adds one join, from the docente row (alias f) to doc_turma, exposed as dt.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.docente;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.DocentesLectivoPeriodoDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.QuerySQLDataSet;
import pt.bratevex.utils.common.IBeanAttributes;

@FilterDefinition(id = "docenteLectivo", profile = "docente", description = "Filtro por leccionar um ano lectivo")
public abstract class ProfileFilterDocenteLectivo extends AbstractProfileFilterDocente {

	/**
	 * Callers receive this string as the parameter name.
	 */
	public static String CD_LECTIVO = "cd_lectivo";
	
	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException {
		return new DocentesLectivoPeriodoDataSet(getProfileAccount());
	}

	@Override
	public List<String> getParameterKeys() {
		
		List<String> keys = new ArrayList<String>();
		
		keys.add(CD_LECTIVO);
		
		return keys;
	}

	/**
	 * The join below takes its alias from this method, but its condition names dt literally, so
	 * the two must change together.
	 */
	@Override
	public String getTableAlias() {
		return "dt";
	}

	/**
	 * The query must be a QuerySQLDataSet for the cast. The join produces one row per doc_turma
	 * row whose cd_docente equals the docente's cd_funcionario.
	 */
	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(Query<? extends IBeanAttributes> query) throws DataSetException {
		return ((QuerySQLDataSet) query)
				.addJoin("doc_turma", getTableAlias(), "dt.cd_docente = f.cd_funcionario");
	}
}
