/*
 * Checks the remote-auth provider the registry binds under "Netpa", fetched once after the host
 * install. Portal data for profiles ALUNO_LECCIONAMENTO, ALUMIN and DOCENTE becomes a user on the
 * Users profile, while FUNCIONARIO is refused with an exception. The RGPD behaviour bound in the
 * registry reports the configuration id siges.
 */
package pt.bratevex.dif.remoteauth.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;

import pt.bratevex.comquest.business.ioc.ComQuestHostExample;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.oauth.remoteauth.IRemoteAuthProvider;
import pt.bratevex.dif.oauth.remoteauth.RemoteUserData;
import pt.bratevex.dif.rgpd.api.IRGPDApplicationBehaviour;

public class NetpaAcademicPortalRemoteAuthTest {

    private static IRemoteAuthProvider netpa;

    @BeforeClass
    public static void install() {
        ComQuestHostExample.install();
        netpa = DIFIoCRegistry.getRegistry().getImplementation(IRemoteAuthProvider.class, "Netpa");
    }

    @Test
    public void portalProfilesLogInAsUsersWithTheirIndividual() throws Exception {
        for (String perfil : new String[] {"ALUNO_LECCIONAMENTO", "ALUMIN", "DOCENTE"}) {
            RemoteUserData user = netpa.getRemoteUserData("{perfil:'" + perfil + "', idIndividuo:'123', nome:'Ana'}");
            assertEquals("Users", user.getProfileId());
            assertEquals("123", user.getUserAttributes().get("id_individuo"));
            // With an individual id, the provider's own attributes, such as nome, are not carried
            // over; id_individuo holds the individual instead.
            assertEquals(null, user.getUserAttributes().get("nome"));
        }
    }

    @Test
    public void blankIndividualKeepsTheProviderAttributes() throws Exception {
        RemoteUserData user = netpa.getRemoteUserData("{perfil:'ALUMIN', idIndividuo:'', nome:'Ana'}");
        assertEquals("Users", user.getProfileId());
        // An empty idIndividuo still maps to Users, but nome is then kept, unlike the case with an
        // individual.
        assertEquals("Ana", user.getUserAttributes().get("nome"));
    }

    @Test
    public void otherProfilesAreRefused() {
        try {
            netpa.getRemoteUserData("{perfil:'FUNCIONARIO', idIndividuo:'123'}");
            fail();
        } catch (Exception e) {
            assertEquals("The Netpa user profile is not supported!", e.getMessage());
        }
    }

    @Test
    public void rgpdBehaviourAnswersTheSiGESConfiguration() {
        assertEquals("siges", DIFIoCRegistry.getRegistry().getImplementation(IRGPDApplicationBehaviour.class).getConfigurationsDefaultID());
    }
}
