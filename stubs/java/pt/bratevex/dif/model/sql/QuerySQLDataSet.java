// Stand-in for the host platform's QuerySQLDataSet: a Query over an SQLDataSet's base SQL.
package pt.bratevex.dif.model.sql;

import java.util.List;
import java.util.Map;

import pt.bratevex.dif.model.dataset.AttributeDefinition;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.utils.common.collections.CaseInsensitiveHashMap;

public class QuerySQLDataSet<T> extends Query<T> implements IQuerySQLDataSetInternal {

    private final SQLDataSet dataSet;

    private String querySQL;

    private final Map<String, AttributeDefinition> additionalAttributesDefinition = new CaseInsensitiveHashMap<AttributeDefinition>();

    private final Map<String, String> additionalAttributesAlias = new CaseInsensitiveHashMap<String>();

    public QuerySQLDataSet(SQLDataSet dataSet) {
        this.dataSet = dataSet;
        this.querySQL = dataSet.getQueryBaseSQL();
    }

    public QuerySQLDataSet<T> addJoin(String table, String alias, String condition) throws DataSetException {
        throw new UnsupportedOperationException("QuerySQLDataSet.addJoin: waits for the data layer issue");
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
        throw new UnsupportedOperationException("QuerySQLDataSet.asList: waits for the data layer issue");
    }

    @Override
    public long count() throws DataSetException {
        throw new UnsupportedOperationException("QuerySQLDataSet.count: waits for the data layer issue");
    }
}
