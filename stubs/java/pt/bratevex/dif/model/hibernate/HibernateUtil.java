// Stand-in for the host platform's HibernateUtil: lazy-reference loading and named database configurations.
package pt.bratevex.dif.model.hibernate;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.hibernate.cfg.Configuration;
import org.hibernate.cfg.Environment;

import pt.bratevex.dif.model.dataset.DataSetException;

public class HibernateUtil {

    private static final String SETTINGS_FILE = "comquest-host.properties";

    private static Properties   settings;

    /**
     * The stand-in maps entities without lazy proxies, so the object is already loaded.
     */
    public static Object getOrLazyLoad(Object object, Class<?> clazz) {
        return object;
    }

    /**
     * The connection settings of the named configuration (and instance, when not null), read from the settings file keys
     * "<configurationID>[.<instanceID>].database.<url|user|password|datasource>".
     */
    public static Configuration getDatabaseConfiguration(String configurationID, String instanceID) throws DataSetException {
        String prefix = configurationID + (instanceID == null ? "" : "." + instanceID) + ".database.";
        String url = getSetting(prefix + "url");
        String datasource = getSetting(prefix + "datasource");

        if (url == null && datasource == null) {
            throw new DataSetException("Unknown database configuration: " + prefix + "url");
        }
        Configuration configuration = new Configuration();
        setIfPresent(configuration, Environment.URL, url);
        setIfPresent(configuration, Environment.DATASOURCE, datasource);
        setIfPresent(configuration, Environment.USER, getSetting(prefix + "user"));
        setIfPresent(configuration, Environment.PASS, getSetting(prefix + "password"));
        return configuration;
    }

    /** A key of the settings file; a System property of the same name wins. */
    public static synchronized String getSetting(String key) throws DataSetException {
        if (settings == null) {
            Properties properties = new Properties();
            try (InputStream in = HibernateUtil.class.getClassLoader().getResourceAsStream(SETTINGS_FILE)) {
                if (in == null) {
                    throw new DataSetException("Settings file not found on the classpath: " + SETTINGS_FILE);
                }
                properties.load(in);
            } catch (IOException e) {
                throw new DataSetException(e);
            }
            settings = properties;
        }
        return System.getProperty(key, settings.getProperty(key));
    }

    private static void setIfPresent(Configuration configuration, String property, String value) {
        if (value != null) {
            configuration.setProperty(property, value);
        }
    }
}
