// Stand-in for the host platform's SQLTraceLogger: the label under which a dataset's SQL is traced.
package pt.bratevex.dif.model.sql;

public class SQLTraceLogger {

    private final String label;

    public SQLTraceLogger(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
