/*
 * Decides whether the profile's entity passes a filter by counting rows of a data set that a
 * subclass supplies. isValid builds a query from getDataSet, restricts it to the account's
 * cd_entidade and then to the filter's parameter values.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.entidade;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.api.objects.FilterParameter;
import pt.bratevex.comquest.business.implementations.siges.filters.AbstractSiGESProfileFilter;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileEntidade;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

public abstract class AbstractProfileFilterEntidade extends AbstractSiGESProfileFilter<ProfileEntidade> {

    public Boolean isValid() throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
        Query<GenericBeanAttributes> query = getDataSet().query();
        // The entity restriction comes first, so the parameter values only narrow that entity's
        // rows; for example three matching rows give true and none give false.
        query.equals("cd_entidade", getProfileAccount().getParameter("cd_entidade"));
        FilterParameter.applyFilterParametersToQuery(query, getParameterValues());
        return query.count() > 0;
    }

}
