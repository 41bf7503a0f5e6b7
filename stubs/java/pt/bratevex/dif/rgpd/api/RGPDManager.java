// Stand-in for the host platform's RGPDManager: answers the users' data-consent state.
package pt.bratevex.dif.rgpd.api;

import pt.bratevex.dif.rgpd.api.exceptions.RGPDException;

public class RGPDManager {

    private static final RGPDManager INSTANCE = new RGPDManager();

    public static RGPDManager getInstance() {
        return INSTANCE;
    }

    public boolean hasGivenConsentToUserByBusinessID(String businessID, String consentID) throws RGPDException {
        throw new UnsupportedOperationException("hasGivenConsentToUserByBusinessID: waits for the RGPD issue");
    }

    public boolean isConsentAuthorizedForAllUsers(String consentID) throws RGPDException {
        throw new UnsupportedOperationException("isConsentAuthorizedForAllUsers: waits for the RGPD issue");
    }

    public boolean isConsentDisabledAndNotAuthorizedForAllUsers(String consentID) throws RGPDException {
        throw new UnsupportedOperationException("isConsentDisabledAndNotAuthorizedForAllUsers: waits for the RGPD issue");
    }
}
