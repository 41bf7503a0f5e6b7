// Stand-in for the host platform's SQLDialect: the SQL flavour a dataset speaks.
package pt.bratevex.dif.model.sql;

public enum SQLDialect {
    ORACLE
}
