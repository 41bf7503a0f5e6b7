/*
 * Candidate filter by course: the data set is CandidatosPrioridadesDataSet, and validation joins
 * the prioridade table as p on the candidate's year and candidate code.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.candidato;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.CandidatosPrioridadesDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.QuerySQLDataSet;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@FilterDefinition(id = "candidatoCurso", profile="candidato", description = "Filtro por curso")
public class ProfileFilterCandidatoCurso extends AbstractProfileFilterCandidato {

	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated,
			SQLException, PropertyVetoException, DataSetException,
			ConfigurationException {
		return new CandidatosPrioridadesDataSet(this.getProfileAccount());
	}
	
	
	/**
	 * Must stay "p", since the join condition below writes "p." literally instead of calling this
	 * getter.
	 */
	@Override
	public String getTableAlias() {
		return "p";
	}
	
	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(Query<? extends IBeanAttributes> query) throws DataSetException {
		// Joining on both cd_lectivo and cd_candidato keeps rows to the candidate's own year, and
		// alias c must already be in the query. A candidate with several prioridade rows yields
		// several rows, which still count as a single pass.
		return ((QuerySQLDataSet)query)
				.addJoin("prioridade", this.getTableAlias(), "p.cd_lectivo = c.cd_lectivo and p.cd_candidato = c.cd_candidato" );
	}

}
