// Stand-in for the host platform's FilterParameter: one value of a profile filter's parameter, within a group.
package pt.bratevex.comquest.business.api.objects;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.utils.common.IBeanAttributes;

public class FilterParameter {

    private String key;

    private Filter modelFilter;

    public FilterParameter(String key, Filter modelFilter) {
        this.key = key;
        this.modelFilter = modelFilter;
    }

    public String getKey() {
        return key;
    }

    public Filter getModelFilter() {
        return modelFilter;
    }

    public static Query<? extends IBeanAttributes> applyFilterParametersToQuery(Query<? extends IBeanAttributes> query,
            Map<Integer, List<FilterParameter>> parameters) throws DataSetException {
        return applyFilterParametersToQuery(query, parameters, null);
    }

    /**
     * Each group's filters must all hold, and at least one group must; a prefix such as "dt." qualifies the attributes.
     */
    public static Query<? extends IBeanAttributes> applyFilterParametersToQuery(Query<? extends IBeanAttributes> query,
            Map<Integer, List<FilterParameter>> parameters, String prefix) throws DataSetException {
        List<List<Filter>> groups = new ArrayList<List<Filter>>();

        for (List<FilterParameter> groupParameters : parameters.values()) {
            List<Filter> group = new ArrayList<Filter>();

            for (FilterParameter parameter : groupParameters) {
                Filter filter = parameter.getModelFilter();

                if (prefix != null && filter.getAttribute() != null) {
                    filter = new Filter(prefix + filter.getAttribute(), filter.getType(), filter.getValue());
                }
                group.add(filter);
            }
            if (!group.isEmpty()) {
                groups.add(group);
            }
        }
        return groups.isEmpty() ? query : query.addFilterGroups(groups);
    }
}
