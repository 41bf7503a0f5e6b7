/*
 * Builds the "funcionario" profile filter by the individual's data consents, using a
 * FuncionariosConsentimentosIndividuoDataSet for the profile account. Unlike the other filters
 * here, its joins start from the individual alias i rather than f. They go through
 * data_consent_user to user_data_consent.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.docente;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.FuncionariosConsentimentosIndividuoDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.QuerySQLDataSet;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@FilterDefinition(id = "funcionarioConsentimentoIndividuo", profile = "funcionario", description = "Filtro por consentimento do indivíduo (Funcionário)")
public class ProfileFilterFuncionarioConsentimentosIndividuo extends
		AbstractProfileFilterDocente {

	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated,
			SQLException, PropertyVetoException, DataSetException,
			ConfigurationException {
		return new FuncionariosConsentimentosIndividuoDataSet(getProfileAccount());
	}

	@Override
	public String getTableAlias() {
		// Used as the user_data_consent alias and written literally as "udc." in its join
		// condition.
		return "udc";
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(
			Query<? extends IBeanAttributes> query) throws DataSetException {
		// dcu.business_id is compared with to_char(i.id_individuo), so the numeric individual id
		// is turned into text before matching. The incoming query must expose alias i. udc depends
		// on dcu.id, so this order is needed.
		return ((QuerySQLDataSet) query)
				.addJoin(
						"data_consent_user",
						"dcu",
						"dcu.business_id = to_char(i.id_individuo)")
				.addJoin("user_data_consent",
						getTableAlias(),
						"udc.data_consent_user_id = dcu.id");
	}

}
