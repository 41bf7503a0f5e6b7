/*
 * JUnit tests of registering a SiGES application account and of finding profile instances by their
 * keys. Class setup installs the example host and sets the system properties that a configuration
 * named "sigestest" with instance "remote" reads. Two helpers read back, through the platform's
 * datasets, the integrator parameters and the profile count of an account, and the tests compare
 * these after one or more registrations. Accounts are never removed, so each test registers under
 * its own application name to keep the "SiGESApp#" names apart.
 */
package pt.bratevex.comquest.business.implementations.siges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import pt.bratevex.comquest.business.api.ComQuestAPI;
import pt.bratevex.comquest.business.ioc.ComQuestHostExample;
import pt.bratevex.comquest.model.data.Account;
import pt.bratevex.comquest.model.data.AccountIntegrator;
import pt.bratevex.comquest.model.data.AccountProfile;
import pt.bratevex.comquest.model.data.ProfileInstance;
import pt.bratevex.dif.model.dataset.DataSetException;

public class ComQuestSIGESAPIAccountTest {

    @BeforeClass
    public static void installModule() {
        ComQuestHostExample.install();
        // These three properties are what the four-argument registration with "sigestest" and
        // "remote" turns into the DB_URL, DB_USER and DB_PASS integrator parameters checked below.
        System.setProperty("sigestest.remote.database.url", "jdbc:h2:mem:remote");
        System.setProperty("sigestest.remote.database.user", "reader");
        System.setProperty("sigestest.remote.database.password", "secret");
    }

    /**
     * Asserts that the account has exactly one integrator and that it is the "siges" one, then
     * returns its raw configuration string so tests can compare it whole.
     */
    static String integratorParams(Long accountID) throws DataSetException {
        List<AccountIntegrator> integrators = ComQuestAPI.getComQuestService().getAccountIntegratorDataSet().query()
                .equals(AccountIntegrator.FK().account().ID(), accountID.toString()).asList();
        assertEquals(1, integrators.size());
        assertEquals("siges", integrators.get(0).getIntegratorClassId());
        return integrators.get(0).getConfigurationParams();
    }

    /**
     * Counts the account's profiles; six is what one registration creates, so an unchanged count
     * after a second call shows nothing was duplicated.
     */
    static long profileCount(Long accountID) throws DataSetException {
        return ComQuestAPI.getComQuestService().getAccountProfileDataSet().query().equals(AccountProfile.FK().account().ID(), accountID.toString()).count();
    }

    @Test
    public void registersTheApplicationOnceLeavingOutTheDefaultUserAndPassword() throws Exception {
        // With no account id, registration creates an account named "SiGESApp#" plus the
        // application name and returns its id.
        Long accountID = ComQuestSIGESAPI.registerAccountForApplication(null, "defaults", "comquest");

        assertEquals(accountID, ComQuestAPI.getAccountByName("SiGESApp#defaults").getId());
        // The default configuration yields only DB_URL; user and password are left out of the
        // stored parameters.
        assertEquals("DB_URL=jdbc:h2:mem:comquest;MODE=Oracle;DB_CLOSE_DELAY=-1;NON_KEYWORDS=VALUE", integratorParams(accountID));
        assertEquals(6, profileCount(accountID));

        // Registering again returns the same id and adds no profiles.
        assertEquals(accountID, ComQuestSIGESAPI.registerAccountForApplication(null, "defaults", "comquest"));
        assertEquals(6, profileCount(accountID));
    }

    @Test
    public void fourArgumentFormStoresTheInstanceSettingsAndAnExistingIntegratorIsKept() throws Exception {
        // The third and fourth arguments select the "sigestest" settings for instance "remote" set
        // in class setup, so user and password are stored too.
        Long accountID = ComQuestSIGESAPI.registerAccountForApplication(null, "remote", "sigestest", "remote");
        assertEquals("DB_URL=jdbc:h2:mem:remote,DB_USER=reader,DB_PASS=secret", integratorParams(accountID));

        // A later registration with other settings keeps the integrator already stored: the
        // parameters still come from the first call.
        assertEquals(accountID, ComQuestSIGESAPI.registerAccountForApplication(null, "remote", "comquest", null));
        assertEquals("DB_URL=jdbc:h2:mem:remote,DB_USER=reader,DB_PASS=secret", integratorParams(accountID));
        assertEquals(6, profileCount(accountID));
    }

    @Test
    public void aGivenAccountIsUsedInsteadOfTheApplicationName() throws Exception {
        Account account = ComQuestAPI.createAccount("Given account", "Given account", "None", "None", "PT");

        // A given account id is used as is: no "SiGESApp#given" account appears, and that account
        // gets the six profiles.
        assertEquals(account.getId(), ComQuestSIGESAPI.registerAccountForApplication(account.getId(), "given", "comquest"));
        assertNull(ComQuestAPI.getAccountByName("SiGESApp#given"));
        assertEquals(6, profileCount(account.getId()));
    }

    @Test
    public void anUnknownConfigurationFailsBeforeAnyAccountIsCreated() throws Exception {
        try {
            // An unknown configuration must throw a DataSetException; reaching fail() means it did
            // not.
            ComQuestSIGESAPI.registerAccountForApplication(null, "unknown", "noSuchConfiguration");
            fail();
        } catch (DataSetException e) {
            // The failure happens before any account is created, so no account under the name
            // exists afterwards.
            assertNull(ComQuestAPI.getAccountByName("SiGESApp#unknown"));
        }
    }

    /**
     * The arguments are read as staff code, student code, course, lective year and candidate code.
     * A pair such as student plus course selects only matching instances. When no key is complete,
     * all instances come back, which may include other tests' instances, hence containsAll rather
     * than equality.
     */
    @Test
    public void profileInstancesAreFoundByEachKeyPairOrAllWhenNoPairIsComplete() throws Exception {
        Long accountID = ComQuestSIGESAPI.registerAccountForApplication(null, "instances", "comquest");
        ProfileInstance aluno = addProfileInstance(accountID, "aluno", "cd_aluno=9101,cd_curso=9102");
        ProfileInstance funcionario = addProfileInstance(accountID, "funcionario", "cd_funcionario=9103");
        ProfileInstance candidato = addProfileInstance(accountID, "candidato", "cd_lectivo=209091,cd_candidato=9104");

        assertEquals(ids(aluno), ids(ComQuestSIGESAPI.getProfileInstances(null, 9101L, 9102L, null, null)));
        assertEquals(ids(funcionario), ids(ComQuestSIGESAPI.getProfileInstances(9103L, null, null, null, null)));
        assertEquals(ids(candidato), ids(ComQuestSIGESAPI.getProfileInstances(null, null, null, "209091", 9104L)));
        // Student without course and year without candidate are both incomplete, so this call
        // returns everything.
        assertTrue(ids(ComQuestSIGESAPI.getProfileInstances(null, 9101L, null, "209091", null)).containsAll(ids(aluno, funcionario, candidato)));
    }

    /**
     * Attaches the new instance to the account's profile of the given class; singleValue expects
     * exactly one such profile per account.
     */
    private static ProfileInstance addProfileInstance(Long accountID, String profileID, String parameterList) throws DataSetException {
        ProfileInstance profileInstance = new ProfileInstance();
        profileInstance.setAccountProfile(ComQuestAPI.getComQuestService().getAccountProfileDataSet().query()
                .equals(AccountProfile.FK().account().ID(), accountID.toString()).equals("profileClassId", profileID).singleValue());
        profileInstance.setParameterList(parameterList);
        return ComQuestAPI.getComQuestService().getProfileInstanceDataSet().insert(profileInstance);
    }

    /**
     * Turns instances into their ids so lists are compared by id rather than by object equality.
     */
    private static List<Long> ids(ProfileInstance... profileInstances) {
        return ids(java.util.Arrays.asList(profileInstances));
    }

    private static List<Long> ids(List<ProfileInstance> profileInstances) {
        List<Long> ids = new ArrayList<Long>();
        for (ProfileInstance profileInstance : profileInstances) {
            ids.add(profileInstance.getId());
        }
        return ids;
    }
}
