// Stand-in for the host platform's DatabaseSessionFactory: one shared JDBC connection source per URL and user.
package pt.bratevex.dif.model.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DatabaseSessionFactory {

    private static final Map<String, DatabaseSessionFactory> instances = new HashMap<String, DatabaseSessionFactory>();

    private final String url;

    private final String user;

    private final String password;

    private DatabaseSessionFactory(String url, String user, String password) {
        this.url = url;
        this.user = user;
        this.password = password;
    }

    public static synchronized DatabaseSessionFactory getInstance(String url, String user, String password) {
        String key = url + "|" + user;
        DatabaseSessionFactory instance = instances.get(key);

        if (instance == null) {
            instance = new DatabaseSessionFactory(url, user, password);
            instances.put(key, instance);
        }
        return instance;
    }

    public Connection getConnection() throws SQLException {
        return DriverManager.getConnection(url, user, password);
    }
}
