/*
 * Teacher filter by advanced-training co-supervision: the data set is
 * DocentesCoOrientadoresFormacaoAvancadaDataSet, and validation links the employee to coorientador
 * rows by internal supervisor code and from there to mestrados.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.docente;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.DocentesCoOrientadoresFormacaoAvancadaDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.QuerySQLDataSet;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@FilterDefinition(id = "docenteCoOrientadorFormacaoAvancada", profile="docente", description = "Filtro por Coorientador Formação Avançada")
public class ProfileFilterDocenteCoOrientadorFormacaoAvancada extends AbstractProfileFilterDocente {

	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		return new DocentesCoOrientadoresFormacaoAvancadaDataSet(this.getProfileAccount());
	}

	/**
	 * Names the mestrados side of the join, m, rather than the coorientador alias o.
	 */
	@Override
	public String getTableAlias() {
		return "m";
	}

	/**
	 * mestrados is reached only through o.id_mestrado, and the coorientador condition needs alias
	 * f to be in the query already. A teacher co-supervising three theses gives three rows, which
	 * still pass.
	 */
	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(Query<? extends IBeanAttributes> query) throws DataSetException {
		// coorientador and mestrados are joined under the dataset's own aliases o and m, which its
		// fields carry. The condition writes "m." literally, so the alias must stay "m".
		return ((QuerySQLDataSet)query)
				.addJoin("coorientador", "o", "o.cd_orientador_interno = f.cd_funcionario" )
				.addJoin("mestrados", this.getTableAlias(), "m.id = o.id_mestrado" );
	}
}
