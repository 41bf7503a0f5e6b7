// Stand-in for the host platform's SQLDataSet: a dataset defined by a base SQL query over a JDBC connection.
package pt.bratevex.dif.model.sql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;

import pt.bratevex.dif.model.dataset.AttributeDefinition;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.utils.common.collections.CaseInsensitiveHashMap;

public class SQLDataSet {

    private Connection connection;

    private final String queryBaseSQL;

    private final SQLDialect sqlDialect;

    private boolean forceDebugSQL = false;

    private SQLTraceLogger sqlTraceLogger;

    protected CaseInsensitiveHashMap<AttributeDefinition> attributesDefinition;

    public SQLDataSet(Connection connection, String queryBaseSQL, SQLDialect sqlDialect) {
        this.connection = connection;
        this.queryBaseSQL = queryBaseSQL;
        this.sqlDialect = sqlDialect;
    }

    @SuppressWarnings("deprecation")
    public SQLDataSet(Session session, String queryBaseSQL, SQLDialect sqlDialect) {
        this(session.connection(), queryBaseSQL, sqlDialect);
    }

    public Query<GenericBeanAttributes> query() {
        return new QuerySQLDataSet<GenericBeanAttributes>(this);
    }

    /**
     * The base dataset knows no key: each dataset defines get(id) on its own key columns.
     */
    public GenericBeanAttributes get(String id) throws DataSetException {
        throw new DataSetException(getClass().getSimpleName() + " defines no key for get(" + id + ")");
    }

    /**
     * One definition per result column of the base SQL, keyed by its label, found by running it for no rows.
     */
    protected void detectAttributeDefinition() {
        CaseInsensitiveHashMap<AttributeDefinition> definitions = new CaseInsensitiveHashMap<AttributeDefinition>();

        try (PreparedStatement statement = connection.prepareStatement("select * from (" + queryBaseSQL + ") where 1=0");
                ResultSet resultSet = statement.executeQuery()) {
            ResultSetMetaData metaData = resultSet.getMetaData();

            for (int column = 1; column <= metaData.getColumnCount(); column++) {
                String label = metaData.getColumnLabel(column);
                definitions.put(label, new AttributeDefinition(label, label));
            }
        } catch (SQLException e) {
            throw new IllegalStateException("Cannot read the columns of " + getClass().getSimpleName() + ": " + e.getMessage(), e);
        }
        attributesDefinition = definitions;
    }

    public Map<String, AttributeDefinition> getAttributesDefinition() {
        if (attributesDefinition == null) {
            detectAttributeDefinition();
        }
        return attributesDefinition;
    }

    public List<String> getAttributeList() {
        return new ArrayList<String>(getAttributesDefinition().keySet());
    }

    public Connection getConnection() {
        return connection;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    public String getQueryBaseSQL() {
        return queryBaseSQL;
    }

    public SQLDialect getSqlDialect() {
        return sqlDialect;
    }

    public boolean isForceDebugSQL() {
        return forceDebugSQL;
    }

    public SQLTraceLogger getSqlTraceLogger() {
        return sqlTraceLogger;
    }

    public void setForceDebugSQL(boolean forceDebugSQL, SQLTraceLogger sqlTraceLogger) {
        this.forceDebugSQL = forceDebugSQL;
        this.sqlTraceLogger = sqlTraceLogger;
    }
}
