// Stand-in for the host platform's dashboard Filter: a SQL clause with its options (a map or a SQL list).
package pt.bratevex.dif.dataminer.definition;

import java.util.Map;

public class Filter {

    private final String id;

    private final String title;

    private final String listTitle;

    private final String sqlClause;

    private final Map<String, String> options;

    private final String optionsSQL;

    public Filter(String id, String title, String listTitle, String sqlClause, Map<String, String> options) {
        this(id, title, listTitle, sqlClause, options, null);
    }

    public Filter(String id, String title, String listTitle, String sqlClause, String optionsSQL) {
        this(id, title, listTitle, sqlClause, null, optionsSQL);
    }

    private Filter(String id, String title, String listTitle, String sqlClause, Map<String, String> options, String optionsSQL) {
        this.id = id;
        this.title = title;
        this.listTitle = listTitle;
        this.sqlClause = sqlClause;
        this.options = options;
        this.optionsSQL = optionsSQL;
    }

    public String getId() {
        return id;
    }

    public String getSqlClause() {
        return sqlClause;
    }
}
