// Stand-in for the host platform's DatabaseSessionFactory: one shared JDBC connection per URL and user, where the Oracle SQL is adapted to H2.
package pt.bratevex.dif.model.jdbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DatabaseSessionFactory {

    private static final Map<String, DatabaseSessionFactory> instances = new HashMap<String, DatabaseSessionFactory>();

    private static final Pattern STRING_AGG = Pattern.compile("netpapp\\.string_agg\\(", Pattern.CASE_INSENSITIVE);

    private final String url;

    private final String user;

    private final String password;

    private Connection connection;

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

    /**
     * The same H2 connection each time (reopened if it was closed), behind a wrapper that adapts the SQL text it is given.
     */
    public Connection getConnection() throws SQLException {
        open();
        return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[] {Connection.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        return call(open(), method, args);
                    }
                });
    }

    private synchronized Connection open() throws SQLException {
        if (connection == null || connection.isClosed()) {
            connection = DriverManager.getConnection(url, user, password);
        }
        return connection;
    }

    /**
     * The two forms H2 does not take: netpapp.string_agg( becomes listagg(, and the outer-join marker (+) is dropped.
     */
    private static String adaptSQL(String sql) {
        return STRING_AGG.matcher(sql).replaceAll(Matcher.quoteReplacement("listagg(")).replace("(+)", "");
    }

    private static Object call(Object target, Method method, Object[] args) throws Throwable {
        String name = method.getName();

        if (args != null && args.length > 0 && args[0] instanceof String
                && (name.equals("prepareStatement") || name.equals("prepareCall") || name.startsWith("execute") || name.equals("addBatch"))) {
            args[0] = adaptSQL((String) args[0]);
        }
        try {
            Object result = method.invoke(target, args);

            if (name.equals("createStatement")) {
                final Statement statement = (Statement) result;
                return Proxy.newProxyInstance(Statement.class.getClassLoader(), new Class<?>[] {Statement.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method statementMethod, Object[] statementArgs) throws Throwable {
                        return call(statement, statementMethod, statementArgs);
                    }
                });
            }
            return result;
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
