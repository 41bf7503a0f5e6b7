// Stand-in for the host platform's IQuerySQLDataSetInternal: lets a filter rewrite a SQL query's text.
package pt.bratevex.dif.model.sql;

public interface IQuerySQLDataSetInternal {

    void setQuerySQL(String querySQL);
}
