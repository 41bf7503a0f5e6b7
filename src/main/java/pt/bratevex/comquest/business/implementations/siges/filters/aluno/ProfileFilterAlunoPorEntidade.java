package pt.bratevex.comquest.business.implementations.siges.filters.aluno;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.AlunosEntidadesDataSet;
import pt.bratevex.comquest.business.implementations.siges.profiles.AbstractSiGESProfile;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.QuerySQLDataSet;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * Filters "aluno" profile members by their association with an entity, via hist_entidades.
 */
@FilterDefinition(
		id = "alunoEntidades",
		profile = "aluno",
		description = "Filtro de aluno por associação à entidade"
		)		
public class ProfileFilterAlunoPorEntidade extends AbstractProfileFilterAluno {
	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated,
			SQLException, PropertyVetoException, DataSetException,
			ConfigurationException {
		// The cast throws unless the profile account is an AbstractSiGESProfile.
		AlunosEntidadesDataSet dataset = 
				new AlunosEntidadesDataSet((AbstractSiGESProfile) getProfileAccount());
		return dataset;
	}
	
	@Override
	public String getTableAlias() {
		// Must match the "he" prefix in the join condition.
		return "he";
	}
	
	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(
			Query<? extends IBeanAttributes> dataSet) throws DataSetException {
		
		// The condition references alias "h", not "a". The incoming query must already define "h"
		// with cd_curso and cd_aluno, or the generated SQL cannot resolve those columns.
		return ((QuerySQLDataSet)dataSet).addJoin("hist_entidades", this.getTableAlias(), "he.cd_curso = h.cd_curso and he.cd_aluno = h.cd_aluno");
	}

}
