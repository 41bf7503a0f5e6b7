// Stand-in for the host platform's IndicatorSQL: a dashboard indicator whose rows come from a SQL query on the platform's database.
package pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.stats;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pt.bratevex.comquest.model.ComQuestFactory;
import pt.bratevex.dif.dataminer.definition.Filter;

public class IndicatorSQL extends AbstractIndicator {

    private final String sql;

    public IndicatorSQL(String id, String title, String dataSourceID, String sql) {
        super(id, title);
        this.sql = sql;
    }

    /**
     * Runs the SQL with each filter token (":" + filter id) replaced by " and " + the filter's clause for the chosen value (bound as a
     * parameter), or by nothing when no value is chosen; at most getLimitTopRecords() rows when that is set.
     */
    @SuppressWarnings("deprecation")
    public List<Map<String, Object>> getRows(Map<String, String> filterValues) throws SQLException {
        StringBuffer query = new StringBuffer();
        List<String> parameters = new ArrayList<String>();
        Matcher matcher = Pattern.compile(":(\\w+)").matcher(sql);

        while (matcher.find()) {
            Filter filter = getFilter(matcher.group(1));
            String value = filterValues.get(matcher.group(1));

            if (filter == null) {
                matcher.appendReplacement(query, Matcher.quoteReplacement(matcher.group()));
            } else if (value == null) {
                matcher.appendReplacement(query, "");
            } else {
                matcher.appendReplacement(query, Matcher.quoteReplacement(" and " + filter.getSqlClause().replace("':value'", "?")));
                parameters.add(value);
            }
        }
        matcher.appendTail(query);

        Connection connection = ComQuestFactory.getSession().connection();
        PreparedStatement statement = connection.prepareStatement(query.toString());
        for (int i = 0; i < parameters.size(); i++) {
            statement.setString(i + 1, parameters.get(i));
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        ResultSet resultSet = statement.executeQuery();
        while (resultSet.next() && (getLimitTopRecords() == 0 || rows.size() < getLimitTopRecords())) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            for (int column = 1; column <= resultSet.getMetaData().getColumnCount(); column++) {
                row.put(resultSet.getMetaData().getColumnLabel(column), resultSet.getObject(column));
            }
            rows.add(row);
        }
        statement.close();
        return rows;
    }

    private Filter getFilter(String id) {
        for (Filter filter : getFilters()) {
            if (filter.getId().equals(id)) {
                return filter;
            }
        }
        return null;
    }
}
