/*
 * Narrows students by their mobilidade records. That table is joined to the query under the alias
 * "m" on id_aluno alone, and a MobilidadeDataSet bound to the current profile account is supplied.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.aluno;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.MobilidadeDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.QuerySQLDataSet;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@FilterDefinition(
		id = "alunoMobilidade",
		profile = "aluno",
		description = "Filtro por Mobilidade"
		)
public class ProfileFilterAlunoMobilidade extends AbstractProfileFilterAluno {

	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated,
			SQLException, PropertyVetoException, DataSetException,
			ConfigurationException {
		// Built anew on every call from getProfileAccount.
		return new MobilidadeDataSet(this.getProfileAccount());		
	}

	@Override
	public String getTableAlias() {
		return "m";
	}

	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(
			Query<? extends IBeanAttributes> dataSet) throws DataSetException {
		// Only id_aluno links "m" to "a", so the table behind "a" must expose an id_aluno column.
		// The cast fails for any query other than a QuerySQLDataSet.
		return ((QuerySQLDataSet)dataSet).addJoin("mobilidade", this.getTableAlias(), "m.id_aluno = a.id_aluno");
	}

}
