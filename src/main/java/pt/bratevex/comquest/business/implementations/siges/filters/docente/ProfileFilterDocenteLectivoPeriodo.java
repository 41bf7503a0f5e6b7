/*
 * Docente-profile filter over a DocentesLectivoPeriodoDataSet that takes two parameters,
 * cd_lectivo and cd_duracao. For validation by query it joins the docente row (alias f) to
 * doc_turma under alias dt, the same alias that getTableAlias reports.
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

@FilterDefinition(id = "docenteLectivoPeriodo", profile = "docente", description = "Filtro por leccionar um ano lectivo/periodo")
public abstract class ProfileFilterDocenteLectivoPeriodo extends AbstractProfileFilterDocente {

	/**
	 * Both fields hold parameter names handed to callers through getParameterKeys.
	 */
	public static String CD_DURACAO = "cd_duracao";
	public static String CD_LECTIVO = "cd_lectivo";
	
	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException {
		return new DocentesLectivoPeriodoDataSet(getProfileAccount());
	}

	/**
	 * Builds a new list each call, holding the cd_lectivo key first and the cd_duracao key second,
	 * independent of the order in which the fields are declared.
	 */
	@Override
	public List<String> getParameterKeys() {
		
		List<String> keys = new ArrayList<String>();
		
		keys.add(CD_LECTIVO);
		keys.add(CD_DURACAO);
		
		return keys;
	}

	/**
	 * The join below passes dt as a literal instead of calling this method, so both must be edited
	 * together to keep the alias consistent.
	 */
	@Override
	public String getTableAlias() {
		return "dt";
	}

	/**
	 * The query must be a QuerySQLDataSet or the cast fails. Each doc_turma row whose cd_docente
	 * equals f.cd_funcionario adds a joined row.
	 */
	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(Query<? extends IBeanAttributes> query) throws DataSetException {
		return ((QuerySQLDataSet) query).addJoin("doc_turma", "dt", "dt.cd_docente = f.cd_funcionario");		
	}
}
