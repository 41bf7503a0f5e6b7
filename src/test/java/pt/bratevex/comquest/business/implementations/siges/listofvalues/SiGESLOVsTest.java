/*
 * Checks that each SiGES list of values, fetched from the registry by its id, lists the expected
 * items in Portuguese for an instance of its profile built from the sample data. The LOV is bound
 * to a profile instance made for the sample account and an instance key, and its item map is
 * compared as a whole string or, for departments, entry by entry.
 */
package pt.bratevex.comquest.business.implementations.siges.listofvalues;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

import pt.bratevex.comquest.business.api.ComQuestAPI;
import pt.bratevex.comquest.business.api.impl.AbstractLOVProfileImpl;
import pt.bratevex.comquest.business.api.interfaces.ILOVInstance;
import pt.bratevex.comquest.business.ioc.ComQuestHostExample;
import pt.bratevex.comquest.model.ComQuestFactory;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;

public class SiGESLOVsTest {

    /** Each LOV, as the registry gives it, for an instance of its profile: Ana (aluno 1001 in 9001) and Daniel (docente 501). */
    @Test
    @SuppressWarnings("unchecked")
    public void listsTheirItemsForAnInstance() throws Exception {
        // Both steps are needed before the account and profile lookups below: the first registers
        // the module's bindings and the second fills the sample database those lookups read.
        ComQuestHostExample.install();
        ComQuestFactory.loadSampleData();
        Long account = ComQuestAPI.getAccountByName("SiGESApp#profiles").getId();
        // Each case holds the LOV id, the profile id, the instance key and the expected
        // `items.toString()`, or null to check single entries instead. The expected strings fix
        // the map's iteration order, for example 104 before 102 for Ana's units.
        String[][] cases = {
            {"listaAnosLectivosAluno", "aluno", "cd_aluno=1001,cd_curso=9001", "{20232024=2023/2024}"},
            {"listaCadeirasAluno", "aluno", "cd_aluno=1001,cd_curso=9001", "{104=Inteligência Artificial, 102=Bases de Dados}"},
            {"listaAnosLectivosDocente", "docente", "cd_funcionario=501", "{20232024=2023/2024, 20222023=2022/2023}"},
            {"listaCadeirasDocente", "docente", "cd_funcionario=501", "{101=Programação I, 104=Inteligência Artificial, 102=Bases de Dados}"},
            {"listaDepartamentos", "docente", "cd_funcionario=501", null}};
        for (String[] c : cases) {
            // The cast is what lets the test call `getInstance` with a profile instance. A
            // registered LOV of another class would fail here with a `ClassCastException`.
            AbstractLOVProfileImpl<GenericBeanAttributes, ?> lov = (AbstractLOVProfileImpl<GenericBeanAttributes, ?>) DIFIoCRegistry.getRegistry()
                    .getImplementation(ILOVInstance.class, c[0]);
            // The chain runs profile by id, then the instance for the account and key, then the
            // LOV bound to that instance, then its items for language "pt".
            Map<String, String> items = lov.getInstance(ComQuestAPI.getProfile(c[1]).getInstance(account, c[2])).getItems("pt");
            if (c[3] != null) {
                assertEquals(c[0], c[3], items.toString());
            } else {
                // Departments are checked by two keys only, so further departments in the sample
                // data do not break the case.
                assertEquals(c[0], "Departamento de Informática", items.get("10"));
                assertEquals(c[0], "Departamento de Gestão", items.get("20"));
            }
        }
    }
}
