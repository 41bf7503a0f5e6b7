/*
 * Teacher filter by category: the data set is DocentesCategorias, and validation joins categorias
 * as c on the employee, then the career and category lookup tables.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.docente;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.DocentesCategorias;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.QuerySQLDataSet;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@FilterDefinition(id = "docenteCategoria", profile="docente", description = "Filtro de Categoria")
public class ProfileFilterDocenteCategorias extends AbstractProfileFilterDocente {

	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		return new DocentesCategorias(this.getProfileAccount());
	}

	/**
	 * Equal to the literal "c" used in the joins below, which do not call this getter.
	 */
	@Override
	public String getTableAlias() {
		return "c";
	}

	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(Query<? extends IBeanAttributes> query) throws DataSetException {
		// tbcategoria is matched on the pair cd_carreira and cd_categoria, both taken from c.
		// Alias f must already be in the query. An employee with several categorias rows gives
		// several rows, which still pass.
		return ((QuerySQLDataSet)query)
				.addJoin("categorias", "c", "c.cd_funcionario = f.cd_funcionario" )
				.addJoin("tbcarreira",	"tbc",	"tbc.cd_carreira = c.cd_carreira" )
				.addJoin("tbcategoria",	"tbct",	"tbct.cd_carreira = c.cd_carreira and tbct.cd_categoria = c.cd_categoria" );
	}
}
