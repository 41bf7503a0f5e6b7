/*
 * Builds the "docente" profile filter by SI.PREVINA analysis. getDataSet supplies a
 * FuncionariosAnaliseSIPrevinaDataSet for the current profile account, and the validation join
 * links analise_instance to the employee alias f. It uses the same dataset and join as the
 * funcionario variant, except that the join condition also requires f.docente = 'S'.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.docente;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.FuncionariosAnaliseSIPrevinaDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.QuerySQLDataSet;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@FilterDefinition(id = "docentePorAnaliseSIPrevina", profile = "docente", description = "Filtro por análise do SI.PREVINA (Docente)")
public class ProfileFilterDocentePorAnaliseSIPrevina extends AbstractProfileFilterDocente {

    @Override
    protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated,
            SQLException, PropertyVetoException, DataSetException,
            ConfigurationException {
        return new FuncionariosAnaliseSIPrevinaDataSet(getProfileAccount());
    }

    @Override
    public String getTableAlias() {
        // Also appears literally as "ai." in the join condition, so the two must change together.
        return "ai";
    }

    @SuppressWarnings("unchecked")
	@Override
    protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(
            Query<? extends IBeanAttributes> query) throws DataSetException {
        // The f.docente = 'S' test sits inside the join condition, so an employee not flagged 'S'
        // gets no analise_instance match. The incoming query must already expose f.
        return ((QuerySQLDataSet) query)
                .addJoin(
                "analise_instance",
                getTableAlias(),
                "ai.cd_funcionario = f.cd_funcionario and f.docente = 'S'");
    }
}
