package pt.bratevex.dif.model;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import pt.bratevex.comquest.business.api.objects.FilterParameter;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.dataset.SortMode;
import pt.bratevex.dif.model.jdbc.DatabaseSessionFactory;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.dif.model.sql.IQuerySQLDataSetInternal;
import pt.bratevex.dif.model.sql.QuerySQLDataSet;
import pt.bratevex.dif.model.sql.SQLDataSet;
import pt.bratevex.dif.model.sql.SQLDialect;

/**
 * The rules the data layer rests on, over two small tables of a private database.
 */
public class DataLayerRulesTest {

    private static DatabaseSessionFactory factory;

    @BeforeClass
    public static void createTables() throws Exception {
        factory = DatabaseSessionFactory.getInstance("jdbc:h2:mem:datalayerrules;MODE=Oracle;DB_CLOSE_DELAY=-1", "dif", "x");
        try (Statement statement = factory.getConnection().createStatement()) {
            statement.execute("create table pessoa (id number(10), curso number(10), nome varchar2(50))");
            statement.execute("create table turma (curso number(10), turma varchar2(5))");
            statement.execute("insert into pessoa values (1, 10, 'Ana'), (2, 10, 'O''Neil'), (3, 20, 'Rui')");
            statement.execute("insert into turma values (10, 'T1'), (10, 'T2'), (20, 'T1')");
        }
    }

    private static SQLDataSet dataSet(String sql) throws Exception {
        return new SQLDataSet(factory.getConnection(), sql, SQLDialect.ORACLE);
    }

    @Test
    public void filtersApplyToResultColumnsWithBoundValues() throws Exception {
        SQLDataSet pessoas = dataSet("select p.id, p.curso, p.nome, upper(p.nome) nome_maiusc from pessoa p");

        assertEquals("2", pessoas.query().equals("NOME_MAIUSC", "O'NEIL").singleValue().getAttributeAsString("id"));
        assertEquals(2, pessoas.query().in("id", "1, 3").count());
        assertEquals(Arrays.asList("3", "2"), ids(pessoas.query().notEquals("id", "1").sortBy("id", SortMode.DESCENDING).asList()));

        // Groups: (curso = 10 and nome like 'A%') or (id = 3).
        Map<Integer, List<FilterParameter>> groups = new LinkedHashMap<Integer, List<FilterParameter>>();
        groups.put(1, Arrays.asList(new FilterParameter("curso", new Filter("curso", FilterType.EQUALS, "10")),
                new FilterParameter("nome", new Filter("nome", FilterType.LIKE, "A%"))));
        groups.put(2, Arrays.asList(new FilterParameter("id", new Filter("id", FilterType.EQUALS, "3"))));
        Query<GenericBeanAttributes> query = pessoas.query();
        FilterParameter.applyFilterParametersToQuery(query, groups);
        assertEquals(Arrays.asList("1", "3"), ids(query.sortBy("id").asList()));

        // With a prefix the attributes name the base SQL's alias.
        query = pessoas.query();
        FilterParameter.applyFilterParametersToQuery(query, groups, "p.");
        assertEquals(2, query.count());
    }

    @Test
    public void joinGoesIntoTheBaseSQL() throws Exception {
        // The select list holds a subquery with its own FROM; the marker points at the main one.
        SQLDataSet pessoas = dataSet("select p.id, (select count(*) from turma x where x.curso = p.curso) turmas /*FROM_TO_PARSE*/ from pessoa p");
        QuerySQLDataSet<?> query = (QuerySQLDataSet<?>) pessoas.query();

        query.addJoin("(select curso, turma from turma)", "t", "t.curso = p.curso");
        ((IQuerySQLDataSetInternal) query).setQuerySQL(query.getQuerySQL() + " and (t.turma = 'T2' or p.id = 3)");

        assertEquals(Arrays.asList("1", "2", "3"), ids(query.sortBy("id").asList()));
        assertEquals("2", ((GenericBeanAttributes) query.singleValue()).getAttributeAsString("TURMAS"));
    }

    @Test
    public void connectionAdaptsTheTwoOracleForms() throws Exception {
        Connection connection = factory.getConnection();
        String sql = "select p.curso, NETPAPP.STRING_AGG(distinct t.turma) turmas from pessoa p, turma t "
                + "where t.curso(+) = p.curso group by p.curso order by p.curso";

        try (ResultSet rows = connection.prepareStatement(sql).executeQuery()) {
            rows.next();
            assertEquals("T1,T2", rows.getString("turmas"));
        }
        connection.close();
        try (ResultSet rows = factory.getConnection().createStatement().executeQuery(sql)) {
            rows.next();
            rows.next();
            assertEquals("T1", rows.getString("turmas"));
        }
    }

    private static List<String> ids(List<?> rows) {
        String[] ids = new String[rows.size()];

        for (int i = 0; i < ids.length; i++) {
            ids[i] = ((GenericBeanAttributes) rows.get(i)).getAttributeAsString("id");
        }
        return Arrays.asList(ids);
    }
}
