package pt.bratevex.comquest.business.implementations.siges.filters.candidato;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.CandidatosEntidadesDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.QuerySQLDataSet;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * Filters candidates by their association with an entity, through cand_entidade.
 */
@FilterDefinition(id = "candidatoPorEntidade", profile="candidato", description = "Filtro de candidato por associação à Entidade")
public class ProfileFilterCandidatoPorEntidade extends AbstractProfileFilterCandidato {

	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		return new CandidatosEntidadesDataSet(this.getProfileAccount());
	}

	@Override
	public String getTableAlias() {
		// This alias is passed into the join below, whose condition writes "ce" literally. Both
		// must change together.
		return "ce";
	}

	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(Query<? extends IBeanAttributes> query) throws DataSetException {
		// Rows are matched on year and candidate code, the same key pair the base class reads from
		// the profile. Several linked entities give several rows, which is still valid. As in the
		// dataset, the candidate's individual is one of the entity's (ei).
		return ((QuerySQLDataSet)query)
				.addJoin("cand_entidade", this.getTableAlias(), "ce.cd_lectivo = c.cd_lectivo and ce.cd_candidato = c.cd_candidato" )
				.addJoin("entidade_individuo", "ei", "ei.id_individuo = c.id_individuo and ei.cd_entidade = ce.cd_entidade" );
	}
}
