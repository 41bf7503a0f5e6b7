/*
 * Candidate filter over individuals' data consents: the data set is
 * CandidatosConsentimentosIndividuoDataSet, and the validation joins reach consent rows through
 * the candidate's individual id. Those rows are exposed under alias udc, which the alias getter
 * and the second join share.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.candidato;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.CandidatosConsentimentosIndividuoDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.QuerySQLDataSet;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@FilterDefinition(id = "candidatoConsentimentoIndividuo", profile="candidato", description = "Filtro por consentimento do indivíduo (Candidato)")
public class ProfileFilterCandidatoConsentimentosIndividuo extends AbstractProfileFilterCandidato {

	public static String	CD_LECTIVO	= "cd_lectivo";

	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated,
			SQLException, PropertyVetoException, DataSetException,
			ConfigurationException {
		return new CandidatosConsentimentosIndividuoDataSet(this.getProfileAccount());
	}

	@Override
	public String getTableAlias() {
		return "udc";
	}
	
	/**
	 * The cast assumes the query passed in is a QuerySQLDataSet; any other Query type fails with
	 * ClassCastException.
	 */
	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(Query<? extends IBeanAttributes> query) throws DataSetException {
		// business_id is compared with to_char of i.id_individuo, so alias i must already be in
		// the query; udc is then reached only through dcu.id.
		return ((QuerySQLDataSet)query)
				.addJoin("data_consent_user", "dcu", "dcu.business_id = to_char(i.id_individuo)" )
				.addJoin("user_data_consent", this.getTableAlias(), "udc.data_consent_user_id = dcu.id" );
	}

}
