package pt.bratevex.comquest.business.implementations.siges.filters.unidadecurricular;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.DocentesRegenteCadeirasTurmaDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.QuerySQLDataSet;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * Shares the doc_turma join with ProfileFilterUCDSD, then keeps the classes whose year and UC have a
 * regência of type 'D', as DocentesRegenteCadeirasTurmaDataSet does.
 */
@FilterDefinition(id = "regenciasDaUC", 
				  profile = "uc", 
				  description = "Filtrar por regências da UC")
public class ProfileFilterUCRegencia extends AbstractProfileFilterUC {

	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated,
			SQLException, PropertyVetoException, DataSetException,
			ConfigurationException {
		return new DocentesRegenteCadeirasTurmaDataSet(getProfileAccount());
	}

	@Override
	public String getTableAlias() {
		// The alias of the regências view below, whose columns (cd_docente_reg, id_reg_doc) carry no
		// field alias of the data set. The doc_turma fields carry their own, dt.
		return "rd";
	}

	@Override
	protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(
			Query<? extends IBeanAttributes> query) throws DataSetException {
		
		// Joins doc_turma on cd_discip and expects the validation query to expose alias d. A query
		// that is not a QuerySQLDataSet fails the cast.
		return ((QuerySQLDataSet)query).addJoin("doc_turma", "dt", "dt.cd_discip = d.cd_discip")
				.addJoin("(select cd_lectivo, cd_discip, cd_docente cd_docente_reg, max(id_reg_doc) id_reg_doc from reg_docente"
						+ " where id_tipo_reg in (select id from tbtipo_regencia where tipo = 'D') group by cd_lectivo, cd_discip, cd_docente)",
						getTableAlias(), "rd.cd_lectivo = dt.cd_lectivo and rd.cd_discip = dt.cd_discip");
	}

}
