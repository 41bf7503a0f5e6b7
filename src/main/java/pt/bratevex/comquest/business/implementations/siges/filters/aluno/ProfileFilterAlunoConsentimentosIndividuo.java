/*
 * Student-profile filter that narrows students by their individual's data consents. It builds its
 * dataset from the profile account and names "udc" as the alias its conditions use. It then chains
 * two joins onto a validation query: from the individual to data_consent_user, and from there to
 * user_data_consent.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.aluno;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.AlunosConsentimentosIndividuoDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.QuerySQLDataSet;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@FilterDefinition(id = "alunoConsentimentoIndividuo", profile = "aluno", description = "Filtro por consentimento do indivíduo (Aluno)")
public class ProfileFilterAlunoConsentimentosIndividuo extends AbstractProfileFilterAluno {

	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated,
			SQLException, PropertyVetoException, DataSetException,
			ConfigurationException {
		return new AlunosConsentimentosIndividuoDataSet(this.getProfileAccount());
	}

	@Override
	public String getTableAlias() {
		// Must stay equal to the "udc." prefix written literally in the second join condition, or
		// that join refers to an alias that does not exist.
		return "udc";
	}

	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(
			Query<? extends IBeanAttributes> query) throws DataSetException {
		// Order matters: "dcu" is joined first because the second condition refers to it. The
		// first condition refers to alias "i", which no join here adds, so the incoming query must
		// already carry it.
		return ((QuerySQLDataSet) query)
				.addJoin("data_consent_user", "dcu", "dcu.business_id = to_char(i.id_individuo)")
				.addJoin("user_data_consent", this.getTableAlias(), "udc.data_consent_user_id = dcu.id");
	}

}
