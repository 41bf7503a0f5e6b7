/*
 * Teacher filter by individuals' data consents: the data set is
 * DocentesConsentimentosIndividuoDataSet, and validation reaches consent rows through the
 * employee's individual id, exposing them as udc.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.docente;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.DocentesConsentimentosIndividuoDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.QuerySQLDataSet;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@FilterDefinition(id = "docenteConsentimentoIndividuo", profile="docente", description = "Filtro por consentimento do indivíduo (Docente)")
public class ProfileFilterDocenteConsentimentosIndividuo extends AbstractProfileFilterDocente {

	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated,
			SQLException, PropertyVetoException, DataSetException,
			ConfigurationException {
		return new DocentesConsentimentosIndividuoDataSet(this.getProfileAccount());
	}

	@Override
	public String getTableAlias() {
		return "udc";
	}
	
	/**
	 * Casting to QuerySQLDataSet assumes the query passed in is one; any other Query type throws
	 * ClassCastException.
	 */
	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(Query<? extends IBeanAttributes> query) throws DataSetException {
		// The extra f.docente = 'S' term sits in the dcu join condition, so rows come only from
		// employees flagged 'S' in docente. The condition needs aliases i and f in the query
		// already, and business_id is compared with the id converted by to_char.
		return ((QuerySQLDataSet)query)
				.addJoin("data_consent_user", "dcu", "dcu.business_id = to_char(i.id_individuo) and f.docente = 'S'" )
				.addJoin("user_data_consent", this.getTableAlias(), "udc.data_consent_user_id = dcu.id" );
	}

}
