/*
 * Teacher filter by course unit taught: the data set is DocentesCadeirasTurmaDataSet, and
 * validation joins doc_turma as dt and tbdiscip as d.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.docente;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.DocentesCadeirasTurmaDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.QuerySQLDataSet;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@FilterDefinition(id = "docenteCadeiras", profile="docente", description = "Filtro por cadeira leccionada num dado ano lectivo e periodo")
public class ProfileFilterDocenteDisciplinas extends AbstractProfileFilterDocente {

	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		return new DocentesCadeirasTurmaDataSet(this.getProfileAccount());
	}

	/**
	 * Matches both the "dt." prefix the base class puts on the employee column and filter
	 * parameters and the literal alias in the joins below; all three must agree.
	 */
	@Override
	public String getTableAlias() {
		return "dt";
	}

	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins( Query<? extends IBeanAttributes> query) throws DataSetException {
		// doc_turma is matched on cd_docente against f.cd_funcionario, so alias f must already be
		// in the query. A teacher with several class assignments gives several rows, each still a
		// pass.
		return ((QuerySQLDataSet)query)
				.addJoin("doc_turma", "dt", "dt.cd_docente = f.cd_funcionario" )
				.addJoin("tbdiscip", "d", "dt.cd_discip = d.cd_discip");
	}
}
