// Stand-in for the host platform's IndicatorSQL: a dashboard indicator computed by a SQL query.
package pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.stats;

public class IndicatorSQL extends AbstractIndicator {

    private final String dataSourceID;

    private final String sql;

    public IndicatorSQL(String id, String title, String dataSourceID, String sql) {
        super(id, title);
        this.dataSourceID = dataSourceID;
        this.sql = sql;
    }

    public String getDataSourceID() {
        return dataSourceID;
    }

    public String getSql() {
        return sql;
    }
}
