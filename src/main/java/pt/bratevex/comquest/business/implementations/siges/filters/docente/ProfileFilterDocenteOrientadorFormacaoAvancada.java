package pt.bratevex.comquest.business.implementations.siges.filters.docente;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.DocentesOrientadoresFormacaoAvancadaDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.QuerySQLDataSet;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * Filters docentes by their role as internal supervisor in the orientador/mestrados records.
 */
@FilterDefinition(id = "docenteOrientadorFormacaoAvancada", profile = "docente", description = "Filtro por Orientador Formação Avançada")
public class ProfileFilterDocenteOrientadorFormacaoAvancada extends AbstractProfileFilterDocente {

	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated, 
		SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		return new DocentesOrientadoresFormacaoAvancadaDataSet(getProfileAccount());
	}

	@Override
	public String getTableAlias() {
		return "m";
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(
			Query<? extends IBeanAttributes> query) throws DataSetException {
		// orientador and mestrados are joined under the dataset's own aliases o and m, which its
		// fields carry. The incoming query must already expose f.cd_funcionario. The cast fails if
		// the query is not a QuerySQLDataSet.
		return ((QuerySQLDataSet) query)
				.addJoin("orientador", "o", "o.cd_orientador_interno = f.cd_funcionario")
				.addJoin("mestrados", getTableAlias(), "m.id = o.id_mestrado");
	}
	
}
