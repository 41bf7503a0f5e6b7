// Stand-in for the host platform's Query: a chainable description (filters, joins, sorts, fields) of a dataset read.
package pt.bratevex.dif.model.dataset;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class Query<T> {

    protected final List<Filter> filters = new ArrayList<Filter>();

    protected final List<List<List<Filter>>> filterGroups = new ArrayList<List<List<Filter>>>();

    protected final Map<String, JoinType> joins = new LinkedHashMap<String, JoinType>();

    protected final Map<String, SortMode> sorts = new LinkedHashMap<String, SortMode>();

    protected final List<String> fields = new ArrayList<String>();

    protected boolean distinct = false;

    public Query<T> addFilter(Filter filter) {
        filters.add(filter);
        return this;
    }

    /**
     * One condition over groups of filters: it holds when all the filters of at least one group hold.
     */
    public Query<T> addFilterGroups(List<List<Filter>> groups) {
        filterGroups.add(groups);
        return this;
    }

    public Query<T> equals(String attribute, String value) {
        return addFilter(new Filter(attribute, FilterType.EQUALS, value));
    }

    public Query<T> notEquals(String attribute, String value) {
        return addFilter(new Filter(attribute, FilterType.NOT_EQUALS, value));
    }

    public Query<T> in(String attribute, String commaSeparatedValues) {
        return addFilter(new Filter(attribute, FilterType.IN, commaSeparatedValues));
    }

    /** The attribute contains the pattern (SQL like '%pattern%'). */
    public Query<T> like(String attribute, String pattern) {
        return addFilter(new Filter(attribute, FilterType.LIKE, "%" + pattern + "%"));
    }

    public Query<T> addJoin(RelationPath relation, JoinType joinType) {
        joins.put(relation.getPath(), joinType);
        return this;
    }

    public Query<T> sortBy(String attribute) {
        return sortBy(attribute, SortMode.ASCENDING);
    }

    public Query<T> sortBy(String attribute, SortMode sortMode) {
        sorts.put(attribute, sortMode);
        return this;
    }

    public Query<T> setDistinct(boolean distinct) {
        this.distinct = distinct;
        return this;
    }

    public Query<T> addFields(String commaSeparatedFields) {
        for (String field : commaSeparatedFields.split(",")) {
            fields.add(field.trim());
        }
        return this;
    }

    public abstract List<T> asList() throws DataSetException;

    public T singleValue() throws DataSetException {
        List<T> result = asList();
        return result.isEmpty() ? null : result.get(0);
    }

    public abstract long count() throws DataSetException;
}
