// Stand-in for the host platform's AbstractProfileFilterAccountImpl: a profile filter taken for one profile instance, with its parameter values.
package pt.bratevex.comquest.business.api.impl;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.api.interfaces.IProfile;
import pt.bratevex.comquest.business.api.objects.FilterParameter;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.utils.common.CollectionUtils;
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

    /** The values from a target filter's parameter list: groups separated by ";", each a "key=value,key=value" list. */
    public void setParameterList(String parameterList) {
        parameterValues.clear();
        int group = 0;
        for (String groupList : parameterList.split(";")) {
            List<FilterParameter> parameters = new ArrayList<FilterParameter>();
            for (Map.Entry<String, String> value : CollectionUtils.keyValueStringToMap(groupList).entrySet()) {
                parameters.add(new FilterParameter(value.getKey(), new Filter(value.getKey(), FilterType.EQUALS, value.getValue())));
            }
            parameterValues.put(group++, parameters);
        }
    }

    public abstract Query<? extends IBeanAttributes> applyValidationQueryFilters(Query<? extends IBeanAttributes> query,
            Map<Integer, List<FilterParameter>> parameters) throws DataSetException, DefinitionClassNotAnnotated, SQLException,
            PropertyVetoException, ConfigurationException;

    public abstract boolean hasValidationByQuery();

    /**
     * The host's validation of one profile instance: with validation by query, the profile's query with the filter's joins and then
     * its parameter values must return the instance's row (the row of its parameters); otherwise isValid() answers.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean keeps(AbstractProfileSQLDataSetImpl instance) throws DefinitionClassNotAnnotated, DataSetException, SQLException,
            PropertyVetoException {
        if (!hasValidationByQuery()) {
            return isValid();
        }
        Query query = applyValidationQueryFilters(applyValidationQueryJoins(instance.getDataSet().query()), getParameterValues());
        for (Map.Entry<String, String> parameter : instance.parameters.entrySet()) {
            query.equals(parameter.getKey(), parameter.getValue());
        }
        return query.count() > 0;
    }

    public Query<? extends IBeanAttributes> applyValidationQueryJoins(Query<? extends IBeanAttributes> query) throws DataSetException,
            DefinitionClassNotAnnotated, SQLException, PropertyVetoException, ConfigurationException {
        return query;
    }
}
