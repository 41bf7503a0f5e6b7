// Stand-in for the host platform's entity datasets: query, read, insert and update of one mapped entity class.
package pt.bratevex.dif.model.hibernate;

import org.hibernate.HibernateException;
import org.hibernate.Session;

import pt.bratevex.comquest.model.ComQuestFactory;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;

public class HibernateDataSet<T> {

    private final Class<T> entityClass;

    public HibernateDataSet(Class<T> entityClass) {
        this.entityClass = entityClass;
    }

    public Query<T> query() {
        return new HibernateQuery<T>(entityClass);
    }

    public T get(String id) throws DataSetException {
        try {
            return entityClass.cast(ComQuestFactory.getSession().get(entityClass, Long.valueOf(id)));
        } catch (HibernateException e) {
            throw new DataSetException(e);
        }
    }

    public T insert(T entity) throws DataSetException {
        write(entity, false);
        return entity;
    }

    public T update(T entity) throws DataSetException {
        return write(entity, true);
    }

    /** Saves or merges the entity inside the caller's transaction, or in its own when none is active. */
    private T write(T entity, boolean merge) throws DataSetException {
        Session session = ComQuestFactory.getSession();
        boolean wasActive = ComQuestFactory.openTransaction();

        try {
            T result = entity;
            if (merge) {
                result = entityClass.cast(session.merge(entity));
            } else {
                session.save(entity);
            }
            if (!wasActive) {
                session.getTransaction().commit();
            }
            return result;
        } catch (HibernateException e) {
            if (!wasActive) {
                session.getTransaction().rollback();
            }
            throw new DataSetException(e);
        }
    }
}
