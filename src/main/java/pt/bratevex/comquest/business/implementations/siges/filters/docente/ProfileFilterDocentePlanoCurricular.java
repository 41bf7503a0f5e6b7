/*
 * Builds the "docente" profile filter over curricular units of a study plan. getDataSet supplies a
 * PlanoEstudosAtribDataSet built for the current profile account.
 * internalApplyValidationQueryJoins extends the incoming query from the employee alias f through
 * doc_turma and plandisc to plandisc_atrib, under the alias getTableAlias returns.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.docente;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.PlanoEstudosAtribDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.QuerySQLDataSet;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@FilterDefinition(id = "docentePlanoCurricular", profile = "docente", description = "Filtro por unidades curriculares de um plano de estudos")
public class ProfileFilterDocentePlanoCurricular extends
		AbstractProfileFilterDocente {

	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated,
			SQLException, PropertyVetoException, DataSetException,
			ConfigurationException {
		return new PlanoEstudosAtribDataSet(getProfileAccount());
	}

	@Override
	public String getTableAlias() {
		// Must stay equal to the "pda" written literally into the plandisc_atrib join condition
		// below.
		return "pda";
	}

	
	
	@SuppressWarnings("unchecked")
	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(
			Query<? extends IBeanAttributes> query) throws DataSetException {
		// Joins are added in dependency order: dt needs f, pd needs dt, and pda needs pd. The last
		// join matches on all four of course, plan, branch and discipline. The cast throws
		// ClassCastException if the query is not a QuerySQLDataSet.
		return ((QuerySQLDataSet)query)
				.addJoin("doc_turma", "dt", "dt.cd_docente = f.cd_funcionario")
				.addJoin("plandisc", "pd", "dt.cd_discip = pd.cd_discip")
				.addJoin("plandisc_atrib", getTableAlias(), "pd.cd_curso = pda.cd_curso and pd.cd_plano = pda.cd_plano and pd.cd_ramo = pda.cd_ramo and pd.cd_discip = pda.cd_discip");
	}

}
