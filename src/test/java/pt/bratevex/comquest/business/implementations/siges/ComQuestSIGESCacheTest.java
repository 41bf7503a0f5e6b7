package pt.bratevex.comquest.business.implementations.siges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import pt.bratevex.comquest.business.ioc.ComQuestHostExample;
import pt.bratevex.comquest.entities.siges.ComQuestADOCData;
import pt.bratevex.comquest.entities.siges.ComQuestSIGESData;
import pt.bratevex.comquest.model.ComQuestFactory;
import pt.bratevex.comquest.model.data.Survey;
import pt.bratevex.dif.dem.AJAXDispatcher;

public class ComQuestSIGESCacheTest {

    @BeforeClass
    public static void load() {
        ComQuestHostExample.install();
        ComQuestFactory.loadSampleData();
    }

    private static List<Long> opened(String lectivo, String periodo, Long uc) throws Exception {
        List<Long> ids = new ArrayList<Long>();
        for (Survey survey : new ComQuestSIGESCache(1L).getOpenedSurveys(lectivo, periodo, uc)) {
            ids.add(survey.getId());
        }
        return ids;
    }

    /**
     * Active aluno surveys within their dates; with year, period and unit, those whose instance or answer keys carry them (survey 1's
     * instances of units 104 and 201 have no answers yet).
     */
    @Test
    public void openedSurveysOfTheAccount() throws Exception {
        assertEquals(java.util.Arrays.asList(1L, 2L), opened(null, null, null));
        assertEquals(Collections.singletonList(1L), opened("20232024", "S1", 102L));
        assertEquals(java.util.Arrays.asList(1L, 2L), opened("20232024", "S2", 104L));
        assertEquals(Collections.singletonList(1L), opened("20232024", "S1", 201L));
        assertEquals(Collections.emptyList(), opened("20232024", "S1", 104L));
        assertTrue(new ComQuestSIGESCache(1L).hasOpenSurveys());
    }

    /** The two AJAX proxies, called as the host calls a handler; the ADOC add-on's event reaches its handler. */
    @Test
    public void dataProxiesAnswerCombos() throws Exception {
        Map<String, String> parameters = Collections.singletonMap("accountID", "1");
        assertEquals("[{\"key\":\"1\",\"label\":\"Escola Superior de Tecnologia\"},{\"key\":\"2\",\"label\":\"Escola Superior de Gestão\"}]",
                AJAXDispatcher.call(ComQuestSIGESData.class, "instituicoes", parameters).toJSON().toString());

        // the event the ADOC add-on names for its periods parameter
        assertEquals("[{\"key\":\"1\",\"label\":\"Avaliação de desempenho 2021-2023\"},{\"key\":\"2\",\"label\":\"Avaliação de desempenho 2024-2026\"}]",
                AJAXDispatcher.call(ComQuestADOCData.class, "periodosAvaliacao", parameters).toJSON().toString());
    }
}
