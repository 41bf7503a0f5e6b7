// Stand-in for the host platform's entity query: a dataset Query run as Hibernate Criteria over one mapped entity class.
package pt.bratevex.dif.model.hibernate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.persister.entity.AbstractEntityPersister;
import org.hibernate.type.EntityType;
import org.hibernate.type.Type;

import pt.bratevex.comquest.model.ComQuestFactory;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterExtendedSQL;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.dataset.SortMode;

public class HibernateQuery<T> extends Query<T> {

    private final Class<T> entityClass;

    public HibernateQuery(Class<T> entityClass) {
        this.entityClass = entityClass;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<T> asList() throws DataSetException {
        try {
            return createCriteria(true).list();
        } catch (HibernateException e) {
            throw new DataSetException(e);
        }
    }

    @Override
    public long count() throws DataSetException {
        try {
            return ((Number) createCriteria(false).setProjection(Projections.rowCount()).uniqueResult()).longValue();
        } catch (HibernateException e) {
            throw new DataSetException(e);
        }
    }

    /**
     * Each relation path (a join, or the part of an attribute path before its last name) becomes an inner-join alias named
     * after the path ("a.b" -> "a_b"); filters and sorts (left out for a count) then name "alias.attribute".
     */
    private Criteria createCriteria(boolean sorted) {
        Criteria criteria = ComQuestFactory.getSession().createCriteria(entityClass);
        List<String> aliases = new ArrayList<String>();

        for (String join : joins.keySet()) {
            alias(criteria, aliases, join);
        }
        for (Filter filter : filters) {
            criteria.add(toCriterion(criteria, aliases, filter));
        }
        for (Map.Entry<String, SortMode> sort : sorts.entrySet()) {
            String property = property(criteria, aliases, sort.getKey());
            if (sorted) {
                criteria.addOrder(sort.getValue() == SortMode.DESCENDING ? Order.desc(property) : Order.asc(property));
            }
        }
        return criteria;
    }

    private Criterion toCriterion(Criteria criteria, List<String> aliases, Filter filter) {
        if (filter instanceof FilterExtendedSQL) {
            FilterExtendedSQL extended = (FilterExtendedSQL) filter;
            String sql = extended.getSql();
            String[] placeholders = extended.getPlaceholderAttributes();
            AbstractEntityPersister persister = (AbstractEntityPersister) metadata(entityClass.getName());
            for (int i = 0; i + 1 < placeholders.length; i += 2) {
                sql = sql.replace("{" + placeholders[i] + "}", "{alias}." + persister.getPropertyColumnNames(placeholders[i + 1])[0]);
            }
            return Restrictions.sqlRestriction(sql);
        }
        String property = property(criteria, aliases, filter.getAttribute());
        Class<?> type = typeOf(filter.getAttribute());
        String value = filter.getValue();

        switch (filter.getType()) {
            case NOT_EQUALS:
                return value == null ? Restrictions.isNotNull(property) : Restrictions.ne(property, convert(type, value));
            case IN:
                List<Object> values = new ArrayList<Object>();
                for (String item : value.split(",")) {
                    values.add(convert(type, item.trim()));
                }
                return Restrictions.in(property, values);
            case LIKE:
                return Restrictions.like(property, value);
            default:
                return value == null ? Restrictions.isNull(property) : Restrictions.eq(property, convert(type, value));
        }
    }

    /** The criteria property for an attribute path, creating the aliases of its relation part. */
    private String property(Criteria criteria, List<String> aliases, String attributePath) {
        int last = attributePath.lastIndexOf('.');
        return last < 0 ? attributePath : alias(criteria, aliases, attributePath.substring(0, last)) + attributePath.substring(last);
    }

    private String alias(Criteria criteria, List<String> aliases, String relationPath) {
        String alias = null;

        for (String name : relationPath.split("\\.")) {
            String parent = alias;
            alias = parent == null ? name : parent + "_" + name;
            if (!aliases.contains(alias)) {
                criteria.createAlias(parent == null ? name : parent + "." + name, alias);
                aliases.add(alias);
            }
        }
        return alias;
    }

    /** The Java type of the attribute at the end of a path, following the mapped relations. */
    private Class<?> typeOf(String attributePath) {
        ClassMetadata metadata = metadata(entityClass.getName());
        Type type = null;

        for (String name : attributePath.split("\\.")) {
            if (type instanceof EntityType) {
                metadata = metadata(((EntityType) type).getAssociatedEntityName());
            }
            type = name.equals(metadata.getIdentifierPropertyName()) ? metadata.getIdentifierType() : metadata.getPropertyType(name);
        }
        return type.getReturnedClass();
    }

    private static ClassMetadata metadata(String entityName) {
        return ComQuestFactory.getSession().getSessionFactory().getClassMetadata(entityName);
    }

    private static Object convert(Class<?> type, String value) {
        if (type == Long.class) {
            return Long.valueOf(value);
        }
        if (type == Character.class) {
            return value.charAt(0);
        }
        return value;
    }
}
