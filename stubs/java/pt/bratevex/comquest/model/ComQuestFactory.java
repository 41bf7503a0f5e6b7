// Stand-in for the host platform's ComQuestFactory: the Hibernate session of the ComQuest database, one per thread.
package pt.bratevex.comquest.model;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.cfg.Environment;
import org.hibernate.connection.ConnectionProvider;
import org.hibernate.dialect.H2Dialect;

import pt.bratevex.comquest.model.data.Account;
import pt.bratevex.comquest.model.data.AccountIntegrator;
import pt.bratevex.comquest.model.data.AccountProfile;
import pt.bratevex.comquest.model.data.Answer;
import pt.bratevex.comquest.model.data.ProfileInstance;
import pt.bratevex.comquest.model.data.Survey;
import pt.bratevex.comquest.model.data.SurveyInstance;
import pt.bratevex.comquest.model.data.SurveyInstanceRevisor;
import pt.bratevex.comquest.model.data.SurveyRevisorInstance;
import pt.bratevex.comquest.model.data.SurveyState;
import pt.bratevex.comquest.model.data.Target;
import pt.bratevex.comquest.model.data.TargetFilter;
import pt.bratevex.comquest.model.data.TargetGenerator;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.hibernate.HibernateUtil;
import pt.bratevex.dif.model.jdbc.DatabaseSessionFactory;

public class ComQuestFactory {

    private static final ThreadLocal<Session> SESSION = new ThreadLocal<Session>();

    private static SessionFactory             sessionFactory;

    private static boolean                    sampleDataLoaded;

    public static Session getSession() {
        Session session = SESSION.get();

        if (session == null || !session.isOpen()) {
            session = getSessionFactory().openSession();
            SESSION.set(session);
        }
        return session;
    }

    /**
     * Returns true if a transaction was already active.
     */
    public static boolean openTransaction() {
        Session session = getSession();

        if (session.getTransaction().isActive()) {
            return true;
        }
        session.beginTransaction();
        return false;
    }

    /** Loads db/sample-data.sql into the database, once. */
    public static synchronized void loadSampleData() {
        if (!sampleDataLoaded) {
            try (Statement statement = getSession().connection().createStatement()) {
                statement.execute("RUNSCRIPT FROM 'classpath:db/sample-data.sql'");
            } catch (SQLException e) {
                throw new HibernateException("Cannot load the sample data", e);
            }
            sampleDataLoaded = true;
        }
    }

    private static synchronized SessionFactory getSessionFactory() {
        if (sessionFactory == null) {
            try {
                Configuration configuration = HibernateUtil.getDatabaseConfiguration("comquest", null);
                createDatabase(configuration.getProperties());
                configuration.setProperty(Environment.CONNECTION_PROVIDER, ComQuestConnectionProvider.class.getName());
                configuration.setProperty(Environment.DIALECT, H2Dialect.class.getName());
                configuration.setProperty(Environment.RELEASE_CONNECTIONS, "on_close");
                for (Class<?> entity : new Class<?>[] {Account.class, AccountIntegrator.class, AccountProfile.class, ProfileInstance.class,
                        Target.class, TargetFilter.class, TargetGenerator.class, Survey.class, SurveyState.class, SurveyInstance.class,
                        Answer.class, SurveyRevisorInstance.class, SurveyInstanceRevisor.class}) {
                    configuration.addAnnotatedClass(entity);
                }
                sessionFactory = configuration.buildSessionFactory();
            } catch (DataSetException | SQLException e) {
                throw new HibernateException("Cannot open the ComQuest database", e);
            }
        }
        return sessionFactory;
    }

    /** Runs comquest.sql, then siges.sql, on a database that has no COMQUEST schema yet. */
    private static void createDatabase(Properties properties) throws SQLException {
        try (Connection connection = ComQuestConnectionProvider.connect(properties); Statement statement = connection.createStatement()) {
            try (ResultSet rs = statement.executeQuery("select count(*) from information_schema.schemata where schema_name = 'COMQUEST'")) {
                rs.next();
                if (rs.getInt(1) > 0) {
                    return;
                }
            }
            statement.execute("RUNSCRIPT FROM 'classpath:db/comquest.sql'");
            statement.execute("RUNSCRIPT FROM 'classpath:db/siges.sql'");
        }
    }

    /** Hibernate's connections, taken from the DatabaseSessionFactory of the configured URL and user. */
    public static class ComQuestConnectionProvider implements ConnectionProvider {

        private Properties properties;

        static Connection connect(Properties properties) throws SQLException {
            return DatabaseSessionFactory.getInstance(properties.getProperty(Environment.URL), properties.getProperty(Environment.USER),
                    properties.getProperty(Environment.PASS)).getConnection();
        }

        public void configure(Properties properties) {
            this.properties = properties;
        }

        public Connection getConnection() throws SQLException {
            return connect(properties);
        }

        public void closeConnection(Connection connection) throws SQLException {
            connection.close();
        }

        public void close() {
        }

        public boolean supportsAggressiveRelease() {
            return false;
        }
    }
}
