/*
 * Candidate filter by SI.PREVINA analysis: the data set is CandidatosAnaliseSIPrevinaDataSet, and
 * validation joins analise_instance as ai on the candidate's year and code.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.candidato;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.CandidatosAnaliseSIPrevinaDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.QuerySQLDataSet;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@FilterDefinition(id = "candidatoAnaliseSIPrevina", profile="candidato", description = "Filtro por análise SI.PREVINA (Candidato)")
public class ProfileFilterCandidatoPorAnaliseSIPrevina extends AbstractProfileFilterCandidato {

	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		// A new data set is built on each call.
		return new CandidatosAnaliseSIPrevinaDataSet(this.getProfileAccount());
	}

	/**
	 * Must stay "ai" because the join condition writes "ai." literally rather than using this
	 * getter.
	 */
	@Override
	public String getTableAlias() {
		return "ai";
	}

	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(Query<? extends IBeanAttributes> query) throws DataSetException {
		// c is the candidate alias the query must already carry. Matching on cd_lectivo as well as
		// cd_candidato keeps an analysis from another year from matching. Several analyses for one
		// candidate give several rows, which still pass.
		return ((QuerySQLDataSet)query)
				.addJoin("analise_instance", this.getTableAlias(), "ai.cd_lectivo = c.cd_lectivo and ai.cd_candidato = c.cd_candidato" );
	}
	
}
