// Stand-in for the host platform's HibernateUtil: lazy-reference loading and named database configurations.
package pt.bratevex.dif.model.hibernate;

import org.hibernate.cfg.Configuration;

public class HibernateUtil {

    /**
     * The stand-in maps entities without lazy proxies, so the object is already loaded.
     */
    public static Object getOrLazyLoad(Object object, Class<?> clazz) {
        return object;
    }

    public static Configuration getDatabaseConfiguration(String configurationID, String instanceID) {
        throw new UnsupportedOperationException("HibernateUtil.getDatabaseConfiguration: waits for the platform database issue");
    }
}
