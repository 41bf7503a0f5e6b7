/*
 * Docente-profile filter keyed by cd_a_s_cur over a PlanoEstudosAtribDataSet. For validation by
 * query it extends the base query from each docente row (alias f) through doc_turma, then
 * plandisc, then plandisc_atrib. It reports pda, the alias of that last table, as its table alias.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.docente;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.comquest.business.implementations.siges.model.PlanoEstudosAtribDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.QuerySQLDataSet;
import pt.bratevex.utils.common.IBeanAttributes;

@FilterDefinition(id = "docenteAnoCurricular", profile = "docente", description = "Docentes que leccionam unidades curriculares do ano")
public abstract class ProfileFilterDocenteAnoCurricular extends AbstractProfileFilterDocente {

	public static String CD_A_S_CUR = "cd_a_s_cur";
	
	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException {
		return new PlanoEstudosAtribDataSet(getProfileAccount());
	}

	@Override
	public List<String> getParameterKeys() {
		
		List<String> keys = new ArrayList<String>();
		
		keys.add(CD_A_S_CUR);
		
		return keys;
	}	
	
	/**
	 * Must stay equal to the pda literal inside the last join condition. The join registers its
	 * alias through this method, but the condition names pda directly.
	 */
	@Override
	public String getTableAlias() {
		return "pda";
	}

	/**
	 * The query must be a QuerySQLDataSet or the cast throws ClassCastException. A docente with
	 * several matching doc_turma, plandisc or plandisc_atrib rows yields several joined rows.
	 */
	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(Query<? extends IBeanAttributes> query) throws DataSetException {
		return ((QuerySQLDataSet) query)
				.addJoin("doc_turma", "dt", "dt.cd_docente = f.cd_funcionario")
				.addJoin("plandisc", "pd", "dt.cd_discip = pd.cd_discip")
				.addJoin("plandisc_atrib", getTableAlias(), "pd.cd_curso = pda.cd_curso and pd.cd_plano = pda.cd_plano and pd.cd_ramo = pda.cd_ramo and pd.cd_discip = pda.cd_discip");
	}
}
