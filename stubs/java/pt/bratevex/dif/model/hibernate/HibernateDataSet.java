// Stand-in for the host platform's entity datasets: query, read, insert and update of one mapped entity class.
package pt.bratevex.dif.model.hibernate;

import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;

public class HibernateDataSet<T> {

    private final Class<T> entityClass;

    public HibernateDataSet(Class<T> entityClass) {
        this.entityClass = entityClass;
    }

    public Class<T> getEntityClass() {
        return entityClass;
    }

    public Query<T> query() {
        throw new UnsupportedOperationException("HibernateDataSet.query: waits for the platform database issue");
    }

    public T get(String id) throws DataSetException {
        throw new UnsupportedOperationException("HibernateDataSet.get: waits for the platform database issue");
    }

    public T insert(T entity) throws DataSetException {
        throw new UnsupportedOperationException("HibernateDataSet.insert: waits for the platform database issue");
    }

    public T update(T entity) throws DataSetException {
        throw new UnsupportedOperationException("HibernateDataSet.update: waits for the platform database issue");
    }
}
