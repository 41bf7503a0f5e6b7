/*
 * Checks that installing the example host wires the SiGES module into the shared registry of
 * `DIFIoCRegistry.getRegistry()`. Each binding that `install()` returns must resolve, by its
 * interface and id, to an instance of its implementation class. After that, `ComQuestAPI` must
 * find the siges integrator, its six profiles and the uc profile, and the registry must hold the
 * expected numbers of account filters, profile generators and LOVs, plus the remote-auth,
 * dashboard and RGPD implementations.
 */
package pt.bratevex.comquest.business.implementations.siges.ioc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import pt.bratevex.comquest.business.api.ComQuestAPI;
import pt.bratevex.comquest.business.api.dashboard.IComQuestDashboardContribution;
import pt.bratevex.comquest.business.api.impl.AbstractProfileFilterAccountImpl;
import pt.bratevex.comquest.business.api.interfaces.ILOVInstance;
import pt.bratevex.comquest.business.api.interfaces.IProfileGenerator;
import pt.bratevex.comquest.business.implementations.siges.IntegratorSIGES;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileUC;
import pt.bratevex.comquest.business.ioc.ComQuestHostExample;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.oauth.remoteauth.IRemoteAuthProvider;
import pt.bratevex.dif.remoteauth.impl.NetpaAcademicPortalRemoteAuth;
import pt.bratevex.dif.rgpd.api.IRGPDApplicationBehaviour;
import pt.bratevex.utils.ioc.modules.IoCBinder;

public class ComQuestSiGESModuleTest {

    @Test
    public void everyRegistrationIsFoundByItsId() {
        DIFIoCRegistry registry = DIFIoCRegistry.getRegistry();

        // The loop runs over the bindings that `install()` returns, not over a fixed list, so a
        // binding added to the module is checked without editing the test.
        for (IoCBinder.Binding binding : ComQuestHostExample.install()) {
            // The message is the implementation's simple name, so a failing lookup names the
            // binding that failed.
            assertTrue(binding.getImplementationClass().getSimpleName(),
                    binding.getImplementationClass().isInstance(registry.getImplementation(binding.getInterfaceClass(), binding.getId())));
        }
        assertTrue(ComQuestAPI.getIntegrator("siges") instanceof IntegratorSIGES);
        assertEquals(6, ComQuestAPI.getIntegratorProfiles("siges").size());
        assertTrue(ComQuestAPI.getProfile("uc") instanceof ProfileUC);
        // These counts cover every binding of the type in the registry, so adding or removing one
        // in any installed module changes them.
        assertEquals(45, registry.getBindings(AbstractProfileFilterAccountImpl.class).size());
        assertEquals(36, registry.getBindings(IProfileGenerator.class).size());
        assertEquals(5, registry.getBindings(ILOVInstance.class).size());
        assertTrue(registry.getImplementation(IRemoteAuthProvider.class, "Netpa") instanceof NetpaAcademicPortalRemoteAuth);
        // Asking twice and asserting the very same object shows that the siges dashboard
        // contribution is handed out as one shared instance, not built anew for each lookup.
        assertSame(registry.getImplementation(IComQuestDashboardContribution.class, "siges"),
                registry.getImplementation(IComQuestDashboardContribution.class, "siges"));
        // This lookup passes no id, so it checks the implementation the registry gives for the
        // interface alone.
        assertTrue(registry.getImplementation(IRGPDApplicationBehaviour.class) instanceof RGPDApplicationComQuestSIGESBehaviour);
    }
}
