// Stand-in for the host platform's QuerySQLDataSet: a Query over an SQLDataSet's base SQL.
package pt.bratevex.dif.model.sql;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.model.dataset.AttributeDefinition;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterExtendedSQL;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.dataset.SortMode;
import pt.bratevex.utils.common.collections.CaseInsensitiveHashMap;

/**
 * Filters on plain attribute names apply to the dataset's result columns, around the base SQL:
 * {@code select <fields or *> from (<base SQL>) where <conditions> order by <sorts>}. Filters on qualified names
 * ("dt.cd_turma") and the joins apply inside the base SQL, whose table aliases they name. Values are bound as
 * parameters.
 */
public class QuerySQLDataSet<T> extends Query<T> implements IQuerySQLDataSetInternal {

    private static final String FROM_TO_PARSE = "/*from_to_parse*/";

    private static final String[] FROM_LIST_ENDS = {"where", "group", "order", "having", "union", "minus", "intersect"};

    private static final String[] WHERE_ENDS = {"group", "order", "having", "union", "minus", "intersect"};

    private final SQLDataSet dataSet;

    private String querySQL;

    private final Map<String, AttributeDefinition> additionalAttributesDefinition = new CaseInsensitiveHashMap<AttributeDefinition>();

    private final Map<String, String> additionalAttributesAlias = new CaseInsensitiveHashMap<String>();

    public QuerySQLDataSet(SQLDataSet dataSet) {
        this.dataSet = dataSet;
        this.querySQL = dataSet.getQueryBaseSQL();
    }

    /**
     * Adds the table (a name or a "(select ...)") to the base SQL's main FROM list and the condition to its WHERE.
     */
    public QuerySQLDataSet<T> addJoin(String table, String alias, String condition) throws DataSetException {
        querySQL = addToBaseSQL(querySQL, table + " " + alias, condition);
        return this;
    }

    public Map<String, AttributeDefinition> getAttributesDefinition() {
        return dataSet.getAttributesDefinition();
    }

    public Map<String, AttributeDefinition> getAdditionalAttributesDefinition() {
        return additionalAttributesDefinition;
    }

    public void addAdditionalAttributesDefinition(Map<String, AttributeDefinition> definitions, boolean overwrite, String alias) {
        for (Map.Entry<String, AttributeDefinition> entry : definitions.entrySet()) {
            if (overwrite || !additionalAttributesDefinition.containsKey(entry.getKey())) {
                additionalAttributesDefinition.put(entry.getKey(), entry.getValue());
                additionalAttributesAlias.put(entry.getKey(), alias);
            }
        }
    }

    public String getQuerySQL() {
        return querySQL;
    }

    @Override
    public void setQuerySQL(String querySQL) {
        this.querySQL = querySQL;
    }

    @Override
    public List<T> asList() throws DataSetException {
        List<Object> values = new ArrayList<Object>();
        String sql = buildSQL(values, true);
        List<T> result = new ArrayList<T>();

        try (PreparedStatement statement = prepare(sql, values); ResultSet resultSet = statement.executeQuery()) {
            ResultSetMetaData metaData = resultSet.getMetaData();

            while (resultSet.next()) {
                GenericBeanAttributes row = new GenericBeanAttributes();

                for (int column = 1; column <= metaData.getColumnCount(); column++) {
                    Object value = resultSet.getObject(column);

                    // H2 gives an unsized NUMBER as a decimal float (10 as 1E+1); Oracle gives it in plain notation.
                    if (value instanceof BigDecimal) {
                        value = new BigDecimal(((BigDecimal) value).toPlainString());
                    }
                    row.setAttribute(metaData.getColumnLabel(column), value);
                }
                @SuppressWarnings("unchecked")
                T item = (T) row;
                result.add(item);
            }
        } catch (SQLException e) {
            throw new DataSetException(e);
        }
        return result;
    }

    @Override
    public long count() throws DataSetException {
        List<Object> values = new ArrayList<Object>();
        String sql = "select count(*) from (" + buildSQL(values, false) + ")";

        try (PreparedStatement statement = prepare(sql, values); ResultSet resultSet = statement.executeQuery()) {
            resultSet.next();
            return resultSet.getLong(1);
        } catch (SQLException e) {
            throw new DataSetException(e);
        }
    }

    private PreparedStatement prepare(String sql, List<Object> values) throws SQLException {
        if (dataSet.isForceDebugSQL()) {
            System.out.println(dataSet.getSqlTraceLogger().getLabel() + "\n" + sql + (values.isEmpty() ? "" : "\n" + values));
        }
        PreparedStatement statement = dataSet.getConnection().prepareStatement(sql);

        for (int i = 0; i < values.size(); i++) {
            statement.setObject(i + 1, values.get(i));
        }
        return statement;
    }

    private String buildSQL(List<Object> values, boolean sorted) throws DataSetException {
        String baseSQL = querySQL;
        List<Object> outerValues = new ArrayList<Object>();
        List<String> conditions = new ArrayList<String>();

        for (Filter filter : filters) {
            List<List<Filter>> group = Collections.singletonList(Collections.singletonList(filter));

            if (isQualified(group)) {
                baseSQL = addToBaseSQL(baseSQL, null, condition(filter, values));
            } else {
                conditions.add(condition(filter, outerValues));
            }
        }
        for (List<List<Filter>> groups : filterGroups) {
            if (isQualified(groups)) {
                baseSQL = addToBaseSQL(baseSQL, null, condition(groups, values));
            } else {
                conditions.add(condition(groups, outerValues));
            }
        }
        values.addAll(outerValues);

        StringBuilder sql = new StringBuilder("select ").append(distinct ? "distinct " : "");
        sql.append(fields.isEmpty() ? "*" : String.join(", ", fields)).append(" from (").append(baseSQL).append(")");

        if (!conditions.isEmpty()) {
            sql.append(" where ").append(String.join(" and ", conditions));
        }
        if (sorted && !sorts.isEmpty()) {
            List<String> orders = new ArrayList<String>();

            for (Map.Entry<String, SortMode> sort : sorts.entrySet()) {
                orders.add(sort.getKey() + (sort.getValue() == SortMode.DESCENDING ? " desc" : " asc"));
            }
            sql.append(" order by ").append(String.join(", ", orders));
        }
        return sql.toString();
    }

    /**
     * Filters whose attributes all name a table alias of the base SQL ("dt.cd_turma") apply inside it.
     */
    private static boolean isQualified(List<List<Filter>> groups) {
        for (List<Filter> group : groups) {
            for (Filter filter : group) {
                if (filter.getAttribute() == null || !filter.getAttribute().contains(".")) {
                    return false;
                }
            }
        }
        return true;
    }

    private String condition(List<List<Filter>> groups, List<Object> values) {
        List<String> alternatives = new ArrayList<String>();

        for (List<Filter> group : groups) {
            List<String> conditions = new ArrayList<String>();

            for (Filter filter : group) {
                conditions.add(condition(filter, values));
            }
            alternatives.add("(" + String.join(" and ", conditions) + ")");
        }
        return "(" + String.join(" or ", alternatives) + ")";
    }

    private String condition(Filter filter, List<Object> values) {
        if (filter instanceof FilterExtendedSQL) {
            return "(" + filter.getSQLExpresionRepresentation(null, dataSet.getSqlDialect(), null) + ")";
        }
        String column = filter.getAttribute();
        String value = filter.getValue();

        switch (filter.getType()) {
            case NOT_EQUALS:
                if (value == null) {
                    return column + " is not null";
                }
                values.add(value);
                return column + " <> ?";
            case IN:
                List<String> marks = new ArrayList<String>();

                for (String item : value.split(",")) {
                    values.add(item.trim());
                    marks.add("?");
                }
                return column + " in (" + String.join(", ", marks) + ")";
            case LIKE:
                values.add(value);
                return column + " like ?";
            default:
                if (value == null) {
                    return column + " is null";
                }
                values.add(value);
                return column + " = ?";
        }
    }

    /**
     * Adds a table (when not null) to the main FROM list of the SQL (the one after the FROM_TO_PARSE marker, where the
     * SQL has it, else the top-level one) and a condition to the WHERE that follows it.
     */
    private static String addToBaseSQL(String sql, String table, String condition) throws DataSetException {
        int marker = sql.toLowerCase().indexOf(FROM_TO_PARSE);
        int from = find(sql, marker < 0 ? 0 : marker + FROM_TO_PARSE.length(), new String[] {"from"});

        if (!startsWithWord(sql, from, "from")) {
            throw new DataSetException("No FROM list to join to in: " + sql);
        }
        int listEnd = find(sql, from + 4, FROM_LIST_ENDS);

        if (table != null) {
            int at = trimmedEnd(sql, listEnd);
            sql = sql.substring(0, at) + ", " + table + sql.substring(at);
            listEnd += table.length() + 2;
        }
        if (startsWithWord(sql, listEnd, "where")) {
            int at = trimmedEnd(sql, find(sql, listEnd + 5, WHERE_ENDS));
            return sql.substring(0, at) + " and " + condition + sql.substring(at);
        }
        int at = trimmedEnd(sql, listEnd);
        return sql.substring(0, at) + " where " + condition + sql.substring(at);
    }

    /**
     * The index of the first of the keywords at the nesting level of start (outside quotes and comments), or of the
     * parenthesis that closes that level, or the end of the SQL.
     */
    private static int find(String sql, int start, String[] keywords) {
        int depth = 0;

        for (int i = start; i < sql.length(); i++) {
            char c = sql.charAt(i);

            if (c == '\'') {
                i = sql.indexOf('\'', i + 1);
                if (i < 0) {
                    return sql.length();
                }
            } else if (sql.startsWith("/*", i)) {
                i = sql.indexOf("*/", i + 2) + 1;
                if (i <= 0) {
                    return sql.length();
                }
            } else if (c == '(') {
                depth++;
            } else if (c == ')') {
                if (depth == 0) {
                    return i;
                }
                depth--;
            } else if (depth == 0) {
                for (String keyword : keywords) {
                    if (startsWithWord(sql, i, keyword)) {
                        return i;
                    }
                }
            }
        }
        return sql.length();
    }

    private static boolean startsWithWord(String sql, int at, String word) {
        return at < sql.length() && sql.regionMatches(true, at, word, 0, word.length())
                && (at == 0 || !isWordChar(sql.charAt(at - 1)))
                && (at + word.length() == sql.length() || !isWordChar(sql.charAt(at + word.length())));
    }

    private static boolean isWordChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#' || c == '.';
    }

    private static int trimmedEnd(String sql, int at) {
        while (at > 0 && Character.isWhitespace(sql.charAt(at - 1))) {
            at--;
        }
        return at;
    }
}
