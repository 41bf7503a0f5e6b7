/*
 * Filter for the uc profile that checks the curricular unit against its study-plan attributes. The
 * inherited isValid counts PlanoEstudosAtribDataSet rows, and the join hook adds plandisc_atrib
 * under this class's alias and then plandisc under pd.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.unidadecurricular;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.PlanoEstudosAtribDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.QuerySQLDataSet;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@FilterDefinition(id = "planoDeEstudosDaUC", 
		  profile = "uc", 
		  description = "Filtrar por planos de estudos da UC")
public class ProfileFilterUCPlanoDeEstudos extends AbstractProfileFilterUC {

	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated,
			SQLException, PropertyVetoException, DataSetException,
			ConfigurationException {
		return new PlanoEstudosAtribDataSet(getProfileAccount());
	}

	@Override
	public String getTableAlias() {
		// Alias of plandisc_atrib only; plandisc gets the fixed alias pd, and both conditions
		// below write pda by hand.
		return "pda";
	}

	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(
			Query<? extends IBeanAttributes> query) throws DataSetException {
		
		// The second join matches on cd_curso, cd_plano, cd_ramo and cd_discip together, so a pda
		// row pairs only with the pd row sharing all four; with fewer columns one pda row could
		// match several pd rows and raise the count.
		return ((QuerySQLDataSet)query).addJoin("plandisc_atrib", getTableAlias(), "pda.cd_discip = d.cd_discip").
										   addJoin("plandisc", "pd", "pda.cd_curso = pd.cd_curso and pda.cd_plano = pd.cd_plano and pda.cd_ramo = pd.cd_ramo and pda.cd_discip = pd.cd_discip");
	}

}
