/*
 * Narrows students by hist_tur_unica, reached through a chain of joins. The chain runs from "a" to
 * histalun h by course and student, then to hist_periodos hp for the same lectivo, then to
 * hist_tur_unica "htu" by lectivo, duracao, course and student. getDataSet supplies a
 * HistTurmaUnicaDataSet for the current profile account.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.aluno;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.HistTurmaUnicaDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.QuerySQLDataSet;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@FilterDefinition(
		id = "alunoTurmaUnica",
		profile = "aluno",
		description = "Filtro por turma unica"
		)
public class ProfileFilterAlunoTurmaUnica extends AbstractProfileFilterAluno {

	/**
	 * Column names: cd_duracao and cd_lectivo are among the keys on which hist_tur_unica is
	 * matched below.
	 */
	public static final String	CD_DURACAO	= "cd_duracao";
	public static final String	CD_LECTIVO	= "cd_lectivo";
	public static String		TURMA_UNICA	= "turma_unica";

	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated,
			SQLException, PropertyVetoException, DataSetException,
			ConfigurationException {
		return new HistTurmaUnicaDataSet(this.getProfileAccount());
	}

	@Override
	public String getTableAlias() {
		return "htu";
	}

	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(
			Query<? extends IBeanAttributes> dataSet) throws DataSetException {
		// Each join's condition names the alias declared by the join before it, so their order is
		// fixed. Unlike the final join, the h join does not restrict the year. For a student with
		// histalun rows in two lectivos, for example, each h row brings its own hp periods, and
		// each hp row its own htu rows.
		return ((QuerySQLDataSet) dataSet).
				addJoin("histalun", "h", "h.cd_curso = a.cd_curso and h.cd_aluno = a.cd_aluno").
				addJoin("hist_periodos", "hp", "hp.cd_lectivo = h.cd_lectivo and hp.cd_curso = h.cd_curso and hp.cd_aluno = h.cd_aluno").
				addJoin("hist_tur_unica", this.getTableAlias(), "htu.cd_lectivo = hp.cd_lectivo and htu.cd_duracao = hp.cd_duracao and htu.cd_curso = hp.cd_curso and htu.cd_aluno = hp.cd_aluno");
	}

}
