/*
 * Builds the "docente" profile filter by teaching of a single class (turma única). getDataSet
 * supplies a TurmasTurmaUnicaDataSet for the profile account. The validation joins go from the
 * employee alias f to the teacher's doc_turma assignments, then to turmas_turdis, whose alias
 * comes from getTableAlias.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.docente;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.TurmasTurmaUnicaDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.QuerySQLDataSet;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@FilterDefinition(id = "docenteTurmaUnica", profile = "docente", description = "Filtro por leccionação de turma unica")
public class ProfileFilterDocenteTurmaUnica extends
		AbstractProfileFilterDocente {
	
	public static String TURMA_UNICA = "turma_unica";

	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated,
			SQLException, PropertyVetoException, DataSetException,
			ConfigurationException {
		return new TurmasTurmaUnicaDataSet(getProfileAccount());
	}

	@Override
	public String getTableAlias() {
		// Also written literally as "tud." in the turmas_turdis join condition, so both must
		// change together.
		return "tud";
	}

	
	
	@SuppressWarnings("unchecked")
	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(
			Query<? extends IBeanAttributes> query) throws DataSetException {
		// An assignment matches turmas_turdis on four columns: academic year, period
		// (dt.cd_duracao against tud.periodo), class (dt.cd_turma against tud.turma) and
		// discipline. The column names differ between the two tables.
		return ((QuerySQLDataSet)query)
				.addJoin("doc_turma", "dt", "dt.cd_docente = f.cd_funcionario")
				.addJoin("turmas_turdis", getTableAlias(), "dt.cd_lectivo = tud.cd_lectivo and dt.cd_duracao = tud.periodo and dt.cd_turma = tud.turma and tud.cd_discip = dt.cd_discip");
	}

}
