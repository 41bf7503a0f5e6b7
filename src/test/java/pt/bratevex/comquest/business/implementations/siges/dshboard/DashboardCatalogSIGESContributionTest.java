/*
 * Registers the dashboard contribution's indicators into a new DashboardManager and checks their
 * ids, their order and their rows on the sample data. It also checks that only one indicator
 * remains when CSE.T_ALUNOS cannot be found under that name. register() first writes a private
 * static flag by reflection, then reads the indicators of the "general" area into a map keyed by
 * id. The host and the sample data are loaded once for the class.
 */
package pt.bratevex.comquest.business.implementations.siges.dshboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import pt.bratevex.comquest.business.ioc.ComQuestHostExample;
import pt.bratevex.comquest.model.ComQuestFactory;
import pt.bratevex.dif.dataminer.definition.DashboardManager;
import pt.bratevex.dif.dataminer.definition.IIndicator;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.stats.IndicatorSQL;

public class DashboardCatalogSIGESContributionTest {

    @BeforeClass
    public static void load() {
        ComQuestHostExample.install();
        ComQuestFactory.loadSampleData();
    }

    private static Map<String, IndicatorSQL> register(Boolean sigesInstalled) throws Exception {
        Field cached = DashboardCatalogSIGESContribution.class.getDeclaredField("hasSIGESInDatabase");
        cached.setAccessible(true);
        // The field is static, so the target object is null. Every call here passes null, and the
        // rename test shows that with null the table check is made again on each registration.
        cached.set(null, sigesInstalled);
        DashboardManager dashboard = new DashboardManager();
        new DashboardCatalogSIGESContribution().registerIndicators(dashboard);
        // LinkedHashMap keeps the registration order, which the key-list assertion depends on.
        Map<String, IndicatorSQL> indicators = new LinkedHashMap<String, IndicatorSQL>();
        for (IIndicator indicator : dashboard.getAreas().get("general").getIndicators()) {
            // The cast assumes each indicator in the area is an IndicatorSQL; any other kind would
            // throw ClassCastException.
            indicators.put(indicator.getId(), (IndicatorSQL) indicator);
        }
        return indicators;
    }

    private static List<String> column(List<Map<String, Object>> rows, String column) {
        List<String> values = new ArrayList<String>();
        for (Map<String, Object> row : rows) {
            // String.valueOf turns a missing column or a null value into "null" instead of
            // failing, so such a mismatch shows up in the assertion.
            values.add(String.valueOf(row.get(column)));
        }
        return values;
    }

    /** Each indicator's rows on the sample survey instances (students of courses 9001 and 9002), without and with a filter value. */
    @Test
    public void indicatorsGiveTheirRows() throws Exception {
        Map<String, IndicatorSQL> indicators = register(null);
        assertEquals(Arrays.asList("SIGES.01", "ALUNOS.01", "ALUNOS.02", "ALUNOS.04", "ALUNOS.05", "ALUNOS.06", "ALUNOS.03.1", "ALUNOS.03.2",
                "ALUNOS.03.3"), new ArrayList<String>(indicators.keySet()));
        Map<String, String> none = Collections.emptyMap();

        List<Map<String, Object>> perCourse = indicators.get("SIGES.01").getRows(none);
        assertEquals(Arrays.asList("9001", "9002"), column(perCourse, "key"));
        assertEquals(Arrays.asList("3", "0"), column(perCourse, "value2"));
        assertEquals(Arrays.asList("4", "1"), column(perCourse, "value3"));
        // A survey filter that matches no sample instance gives an empty row list.
        assertEquals(Collections.emptyList(), indicators.get("SIGES.01").getRows(Collections.singletonMap("survey", "5")));

        assertEquals(Arrays.asList("2003", "2004", "2005"), column(indicators.get("ALUNOS.02").getRows(none), "key"));
        assertEquals(Arrays.asList("2003", "2004"), column(indicators.get("ALUNOS.02").getRows(Collections.singletonMap("curso", "9001")), "key"));
        for (String id : Arrays.asList("ALUNOS.01", "ALUNOS.04", "ALUNOS.05", "ALUNOS.06", "ALUNOS.03.1", "ALUNOS.03.2")) {
            // The indicator id is the assertion message, so a failure names which indicator
            // returned rows for course 1.
            assertEquals(id, 0, indicators.get(id).getRows(Collections.singletonMap("curso", "1")).size());
        }
        // the non-respondents, most first
        assertEquals(Arrays.asList("1", "1", "0"), column(indicators.get("ALUNOS.03.3").getRows(none), "value"));
    }

    private static int alunosCount() throws Exception {
        // Reads through the session's JDBC connection; next() moves onto the single row that a
        // count query returns.
        java.sql.ResultSet count = ComQuestFactory.getSession().connection().createStatement().executeQuery("select count(*) from alunos");
        count.next();
        return count.getInt(1);
    }

    @Test
    public void siGESIndicatorsOnlyWhenSiGESIsInTheDatabase() throws Exception {
        assertEquals(9, register(null).size());
        // Renaming the table makes it absent under its usual name for the next registration.
        ComQuestFactory.getSession().connection().createStatement().execute("ALTER TABLE CSE.T_ALUNOS RENAME TO T_ALUNOS_AWAY");
        try {
            assertEquals(Collections.singleton("SIGES.01"), register(null).keySet());
        } finally {
            // The rename is undone in finally so that a failed assertion does not leave the table
            // missing for other tests. The checks then confirm that all nine indicators and the
            // alunos rows are back.
            ComQuestFactory.getSession().connection().createStatement().execute("ALTER TABLE CSE.T_ALUNOS_AWAY RENAME TO T_ALUNOS");
            assertEquals(9, register(null).size());
            assertTrue(alunosCount() > 0);
        }
    }
}
