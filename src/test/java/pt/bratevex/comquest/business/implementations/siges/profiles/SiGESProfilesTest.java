/*
 * Checks the six SiGES profiles on the sample account SiGESApp#profiles. It covers looking up an
 * instance by its business key, reading back its SiGES row and its stored ProfileInstance record,
 * and binding DIF users to instances. install runs once before every test and sets the static
 * account id that instance, bind and boundUser all read, so the helpers only work after it. A
 * binding made by one call stays visible to later lookups. A later bind by another user of the
 * same individual takes the instance over, as the second aluno binding case and the last test
 * show.
 */
package pt.bratevex.comquest.business.implementations.siges.profiles;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import pt.bratevex.comquest.business.api.ComQuestAPI;
import pt.bratevex.comquest.business.ioc.ComQuestHostExample;
import pt.bratevex.comquest.model.ComQuestFactory;
import pt.bratevex.comquest.model.data.ProfileInstance;
import pt.bratevex.dif.controller.security.objects.DIFUser;
import pt.bratevex.dif.controller.security.objects.IDIFUser;

/**
 * The six profiles on the account SiGESApp#profiles (sample data): instances and user binding.
 */
public class SiGESProfilesTest {

    /**
     * Id of the account named SiGESApp#profiles, set by install; every helper passes it to the
     * profile it asks.
     */
    private static Long account;

    @BeforeClass
    public static void install() throws Exception {
        ComQuestHostExample.install();
        ComQuestFactory.loadSampleData();
        // Needs the two lines above first: the account is looked up in the data that
        // loadSampleData has just loaded.
        account = ComQuestAPI.getAccountByName("SiGESApp#profiles").getId();
    }

    /**
     * Asks the profile registered under that id for its instance on the test account with the
     * given key; the cast throws ClassCastException for a profile that is not an
     * AbstractSiGESProfile.
     */
    static AbstractSiGESProfile instance(String profile, String key) throws Exception {
        return (AbstractSiGESProfile) ComQuestAPI.getProfile(profile).getInstance(account, key);
    }

    /**
     * Attributes come in name, value pairs: user("x", "cd_curso", "9001", "cd_aluno", "1002") puts
     * cd_curso=9001 and cd_aluno=1002; an odd count of strings throws
     * ArrayIndexOutOfBoundsException on the last name.
     */
    static IDIFUser user(String id, String... attributes) {
        DIFUser user = new DIFUser(id);
        for (int i = 0; i < attributes.length; i += 2) {
            user.getAttributes().put(attributes[i], attributes[i + 1]);
        }
        return user;
    }

    /**
     * Binding goes through the profile's account-wide instance, not a keyed one. attemptUserBind
     * gets only the account and the user and picks the instances to bind itself; its boolean is
     * what the binding cases check.
     */
    static boolean bind(String profile, IDIFUser user) throws Exception {
        AbstractSiGESProfile definition = (AbstractSiGESProfile) ComQuestAPI.getProfile(profile);
        return ((AbstractSiGESProfile) definition.getAccountInstance(account)).attemptUserBind(account, user);
    }

    /**
     * Id of the user the keyed instance is bound to, or null when it has none.
     */
    static String boundUser(String profile, String key) throws Exception {
        IDIFUser user = instance(profile, key).getUser();
        return user == null ? null : user.getID();
    }

    /** Profile, business key as given, then its SiGES row's name and business data, its ProfileInstance key, parameter and private keys. */
    @Test
    public void instancesGiveTheirSiGESRowAndProfileInstance() throws Exception {
        // Keys may come in any order: aluno's "cd_curso=9001,cd_aluno=1001" is stored as
        // "cd_aluno=1001,cd_curso=9001", following the parameter keys [cd_aluno, cd_curso]. A null
        // name or business data means the row gives none, as for uc.
        String[][] cases = {
            {"aluno", "cd_curso=9001,cd_aluno=1001", "Ana Silva", "cd_instituic=1", "cd_aluno=1001,cd_curso=9001", "[cd_aluno, cd_curso]", "[cd_aluno]"},
            {"funcionario", "cd_funcionario=503", "Filipe Sousa", "cd_instituic=1,cd_depart=10", "cd_funcionario=503", "[cd_funcionario]", "[cd_funcionario]"},
            {"docente", "cd_funcionario=502", "Eva Martins", "cd_instituic=2,cd_depart=20", "cd_funcionario=502", "[cd_funcionario]",
                "[cd_docente, cd_funcionario]"},
            {"candidato", "cd_candidato=3002,cd_lectivo=20242025", "Inês Faria", null, "cd_lectivo=20242025,cd_candidato=3002",
                "[cd_lectivo, cd_candidato]", "[cd_candidato]"},
            {"entidade", "cd_entidade=5001", "Sofia Ramos", "id_individuo=5001,cd_entidade=5001", "cd_entidade=5001", "[cd_entidade]", "[cd_entidade]"},
            {"uc", "cd_discip=201", null, null, "cd_discip=201", "[cd_discip]", "[cd_discip]"}};
        for (String[] c : cases) {
            AbstractSiGESProfile instance = instance(c[0], c[1]);
            ProfileInstance record = instance.getProfileInstanceCache();
            assertEquals(c[0], c[2], instance.getInstanceUserBusinessName());
            assertEquals(c[0], c[3], instance.getInstanceUserBusinessData());
            assertEquals(c[0], c[4], record.getParameterList());
            assertEquals(c[0], c[0], record.getAccountProfile().getProfileClassId());
            assertEquals(c[0], account, record.getAccountProfile().getAccountId());
            // Fetching again by the stored parameter list must give the same record id, so both
            // key orders share one ProfileInstance rather than each making its own.
            assertEquals(c[0], record.getId(), instance(c[0], c[4]).getProfileInstanceCache().getId());
            assertEquals(c[0], c[5], instance.getParameterKeys().toString());
            // Private keys need not match the parameter keys: docente adds cd_docente to
            // cd_funcionario, and candidato keeps only cd_candidato.
            assertEquals(c[0], c[6], instance.getPrivateParameterKeys().toString());
        }
    }

    /**
     * Profile, the user's attributes, whether he is bound, and the instances then bound to him: by the individual, by the
     * profile's own codes (aluno: course and student; candidato: year and applicant; docente and funcionario: staff code),
     * not by a partial or foreign code; entidade binds only through the individual, uc never.
     */
    @Test
    public void usersAreBoundToEveryInstanceOfTheirIndividual() throws Exception {
        Object[][] cases = {
            {"aluno", new String[] {"codeIndividuo", "5001"}, true, new String[] {"cd_aluno=5001,cd_curso=5001", "cd_aluno=5002,cd_curso=5002"}},
            {"aluno", new String[] {"cd_curso", "5002", "cd_aluno", "5002"}, true, new String[] {"cd_aluno=5001,cd_curso=5001", "cd_aluno=5002,cd_curso=5002"}},
            {"aluno", new String[] {"cd_aluno", "2001"}, false, new String[] {}},
            {"funcionario", new String[] {"cd_funcionario", "503"}, true, new String[] {"cd_funcionario=503"}},
            {"docente", new String[] {"codeIndividuo", "4"}, true, new String[] {"cd_funcionario=501"}},
            {"docente", new String[] {"cd_funcionario", "502"}, true, new String[] {"cd_funcionario=502"}},
            {"candidato", new String[] {"cd_lectivo", "20242025", "cd_candidato", "3001"}, true, new String[] {"cd_lectivo=20242025,cd_candidato=3001"}},
            {"entidade", new String[] {"codeIndividuo", "5001"}, true, new String[] {"cd_entidade=5001"}},
            {"entidade", new String[] {"cd_entidade", "700"}, false, new String[] {}},
            {"uc", new String[] {"codeIndividuo", "1"}, false, new String[] {}}};
        // n makes each case's user id unique (bind0, bind1, ...), so boundUser can tell which case
        // bound an instance. The second aluno case, bind1, takes over the two instances bind0 got,
        // since one individual holds both.
        int n = 0;
        for (Object[] c : cases) {
            String profile = (String) c[0], userID = "bind" + n++;
            // The attribute pairs in c[1] go through user; c[2] is the result the bind must
            // return.
            assertEquals(userID, c[2], bind(profile, user(userID, (String[]) c[1])));
            for (String key : (String[]) c[3]) {
                assertEquals(key, userID, boundUser(profile, key));
            }
        }
        // The third case's partial code, cd_aluno=2001 without a course, bound nothing, so this
        // instance of that student still has no user.
        assertEquals(null, boundUser("aluno", "cd_aluno=2001,cd_curso=9002"));
    }

    /** Binding again the user an instance is bound to keeps it and its one record; another user of the individual takes it. */
    @Test
    public void aBoundInstanceStaysWithItsUserUntilAnotherBinds() throws Exception {
        String key = "cd_aluno=1002,cd_curso=9001";
        assertEquals(true, bind("aluno", user("bruno", "codeIndividuo", "2")));
        // A distinct String object with the same text must count as the same user, keeping bruno
        // and the single record counted below.
        assertEquals(true, bind("aluno", user(new String("bruno"), "codeIndividuo", "2")));
        assertEquals("bruno", boundUser("aluno", key));
        // Counts ProfileInstance rows with this account profile and this parameter list; 1 shows
        // the repeated bind added no second record.
        assertEquals(1, ComQuestAPI.getComQuestService().getProfileInstanceDataSet().query()
                .equals(ProfileInstance.FK().accountProfile().ID(), instance("aluno", key).getAccountProfile().getId().toString())
                .equals("parameterList", key).count());

        // A different user id that carries the student's course and student codes, not the
        // individual, still takes the instance over.
        assertEquals(true, bind("aluno", user("bruno-portal", "cd_curso", "9001", "cd_aluno", "1002")));
        assertEquals("bruno-portal", boundUser("aluno", key));
    }
}
