/*
 * Narrows students by the entities linked to them. A chain of three joins runs from the alias "a"
 * through the histalun row h, to hist_entidades under "he", then to entidade_individuo "ei".
 * getDataSet returns an AlunosEntidadesDataSet for the current profile account, and getTableAlias
 * names "he" as this filter's own table.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.aluno;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.AlunosEntidadesDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.QuerySQLDataSet;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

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
		// The local variable only names the result; returning the new dataset directly would
		// behave the same.
		AlunosEntidadesDataSet dataset = 
				new AlunosEntidadesDataSet(getProfileAccount());
		return dataset;
	}
	
	@Override
	public String getTableAlias() {
		return "he";
	}
	
	/**
	 * The order of the joins is required: the condition for he names h, and the condition for ei
	 * names he, so each join must come after the one that declares its alias. The h join only
	 * admits histalun rows whose cd_act_cse is 'S'.
	 */
	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(
			Query<? extends IBeanAttributes> dataSet) throws DataSetException {
		
		// The dataset's tables under its aliases: the student's current histalun row h, its entities
		// he and their individuals ei.
		return ((QuerySQLDataSet)dataSet).addJoin("histalun", "h", "h.cd_curso = a.cd_curso and h.cd_aluno = a.cd_aluno and h.cd_act_cse = 'S'")
				.addJoin("hist_entidades", this.getTableAlias(), "he.cd_curso = h.cd_curso and he.cd_aluno = h.cd_aluno")
				.addJoin("entidade_individuo", "ei", "ei.cd_entidade = he.cd_entidade");
	}

}
