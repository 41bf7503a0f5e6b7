/*
 * Builds the "funcionario" profile filter by SI.PREVINA analysis. getDataSet supplies a
 * FuncionariosAnaliseSIPrevinaDataSet for the profile account, and the validation join links
 * analise_instance to the employee alias f. It is the same as the docente variant except that no
 * docente flag is tested, so any employee with analysis rows can match.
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

@FilterDefinition(id = "funcionarioPorAnaliseSIPrevina", profile = "funcionario", description = "Filtro por análise do SI.PREVINA (Funcionário)")
public class ProfileFilterFuncionarioPorAnaliseSIPrevina extends AbstractProfileFilterDocente {

    @Override
    protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated,
            SQLException, PropertyVetoException, DataSetException,
            ConfigurationException {
        return new FuncionariosAnaliseSIPrevinaDataSet(getProfileAccount());
    }

    @Override
    public String getTableAlias() {
        // Also written literally as "ai." in the join condition below, so the two must stay equal.
        return "ai";
    }

    @SuppressWarnings("unchecked")
	@Override
    protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(
            Query<? extends IBeanAttributes> query) throws DataSetException {
        // There is a single join on the employee code and no check on f.docente. The incoming
        // query must expose f, and the cast fails for anything other than a QuerySQLDataSet.
        return ((QuerySQLDataSet) query)
                .addJoin(
                "analise_instance",
                getTableAlias(),
                "ai.cd_funcionario = f.cd_funcionario");
    }
}
