/*
 * JUnit tests of the "siges" integrator obtained through the platform API: how an account's
 * integrator resolves database URL, user and password, and which parameter restricts user access.
 * The first test builds two accounts, one through application registration and one with an
 * integrator row inserted by hand, and reads each account's settings back through the integrator's
 * account instance.
 */
package pt.bratevex.comquest.business.implementations.siges;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import pt.bratevex.comquest.business.api.ComQuestAPI;
import pt.bratevex.comquest.business.api.impl.AbstractIntegratorSQLDataSetProfiles;
import pt.bratevex.comquest.business.api.objects.ParameterDefintion;
import pt.bratevex.comquest.business.api.objects.ParameterType;
import pt.bratevex.comquest.business.ioc.ComQuestHostExample;
import pt.bratevex.comquest.model.data.Account;
import pt.bratevex.comquest.model.data.AccountIntegrator;

public class IntegratorSIGESTest {

    @BeforeClass
    public static void installModule() {
        ComQuestHostExample.install();
    }

    @Test
    public void configuredValuesWinAndAMissingUserOrPasswordFallsBackToTheDefaults() throws Exception {
        // Registration with the default configuration stores only DB_URL, so user name and
        // password below come from the integrator's defaults.
        Long registered = ComQuestSIGESAPI.registerAccountForApplication(null, "integrator", "comquest");
        AbstractIntegratorSQLDataSetProfiles integrator = ComQuestAPI.getIntegrator("siges").getAccountInstance(registered);

        assertEquals("jdbc:h2:mem:comquest;MODE=Oracle;DB_CLOSE_DELAY=-1;NON_KEYWORDS=VALUE", integrator.getDatabaseURL());
        assertEquals("dif", integrator.getDatabaseUserName());
        assertEquals("CHANGE_ME", integrator.getDatabasePassword());

        // This account's integrator row is inserted directly with all three parameters, so each
        // value read back must be the configured one.
        Account account = ComQuestAPI.createAccount("Configured account", "Configured account", "None", "None", "PT");
        AccountIntegrator accountIntegrator = new AccountIntegrator();
        accountIntegrator.setAccount(account);
        accountIntegrator.setIntegratorClassId("siges");
        accountIntegrator.setConfigurationParams("DB_URL=jdbc:h2:mem:remote,DB_USER=reader,DB_PASS=secret");
        ComQuestAPI.getComQuestService().getAccountIntegratorDataSet().insert(accountIntegrator);
        // A fresh account instance is fetched after the insert so it reads the newly stored
        // parameters.
        integrator = ComQuestAPI.getIntegrator("siges").getAccountInstance(account.getId());

        assertEquals("jdbc:h2:mem:remote", integrator.getDatabaseURL());
        assertEquals("reader", integrator.getDatabaseUserName());
        assertEquals("secret", integrator.getDatabasePassword());
    }

    @Test
    public void accessIsRestrictedByTheNumericInstitutionCode() {
        // Exactly one restriction parameter is expected: a numeric institution code whose list of
        // values is loaded through the AJAX event named as class and event joined by a colon.
        List<ParameterDefintion> parameters = ComQuestAPI.getIntegrator("siges").getRestrictUserAccessParams();

        assertEquals(1, parameters.size());
        assertEquals("cd_instituic", parameters.get(0).getId());
        assertEquals(ParameterType.NUMBER, parameters.get(0).getType());
        assertEquals("ComQuestSIGESData:instituicoes", parameters.get(0).getLovAjaxEvent());
    }
}
