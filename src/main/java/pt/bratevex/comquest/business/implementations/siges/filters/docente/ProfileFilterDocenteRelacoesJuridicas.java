/*
 * Builds the "docente" profile filter by legal relationship (relação jurídica), using a
 * DocentesRelacoesJuridicas dataset for the profile account. The validation joins attach the
 * employee's reljur_func rows to the alias f. They then join the tbreljuridica lookup keyed on the
 * relationship code.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.docente;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.DocentesRelacoesJuridicas;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.QuerySQLDataSet;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@FilterDefinition(id = "docenteRelacoesJuridicas", profile = "docente", description = "Filtro de Relação Jurídica")
public class ProfileFilterDocenteRelacoesJuridicas extends AbstractProfileFilterDocente {

	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated, 
		SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		return new DocentesRelacoesJuridicas(getProfileAccount());
	}

	@Override
	public String getTableAlias() {
		// Matches the literal "rj" used as the join alias and in both join conditions below.
		return "rj";
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(
			Query<? extends IBeanAttributes> query) throws DataSetException {
		// tbrj is reached only through rj.cd_rel_juridica, so reljur_func must be joined first.
		// The incoming query must expose f.cd_funcionario, and the cast fails for anything other
		// than a QuerySQLDataSet.
		return ((QuerySQLDataSet) query)
				.addJoin("reljur_func", "rj", "rj.cd_funcionario = f.cd_funcionario")
				.addJoin("tbreljuridica", "tbrj", "rj.cd_rel_juridica = tbrj.cd_rel_juridica");
	}
	
}
