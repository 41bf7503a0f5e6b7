// Stand-in for the host platform's AbstractProfileFilterAccountImpl: a profile filter taken for one profile instance, with its parameter values.
package pt.bratevex.comquest.business.api.impl;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.api.interfaces.IProfile;
import pt.bratevex.comquest.business.api.objects.FilterParameter;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

public abstract class AbstractProfileFilterAccountImpl<B extends IBeanAttributes, P extends IProfile<? extends IBeanAttributes>, F extends IBeanAttributes> {

    private P                                    profileAccount;

    private Map<Integer, List<FilterParameter>> parameterValues = new LinkedHashMap<Integer, List<FilterParameter>>();

    public abstract Boolean isValid() throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException,
            ConfigurationException;

    public String getID() {
        return getClass().getAnnotation(FilterDefinition.class).id();
    }

    public P getProfileAccount() {
        return profileAccount;
    }

    public void setProfileAccount(P profileAccount) {
        this.profileAccount = profileAccount;
    }

    public Map<Integer, List<FilterParameter>> getParameterValues() {
        return parameterValues;
    }

    public Query<? extends IBeanAttributes> applyValidationQueryJoins(Query<? extends IBeanAttributes> query) throws DataSetException,
            DefinitionClassNotAnnotated, SQLException, PropertyVetoException, ConfigurationException {
        return query;
    }
}
