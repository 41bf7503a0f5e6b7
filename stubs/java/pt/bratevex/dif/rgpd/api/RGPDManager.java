// Stand-in for the host platform's RGPDManager: answers the users' data-consent state from the consent tables (DIF schema).
package pt.bratevex.dif.rgpd.api;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import pt.bratevex.comquest.model.ComQuestFactory;
import pt.bratevex.dif.rgpd.api.exceptions.RGPDException;

public class RGPDManager {

    private static final RGPDManager INSTANCE = new RGPDManager();

    public static RGPDManager getInstance() {
        return INSTANCE;
    }

    /**
     * Whether the consent holds for the individual (DATA_CONSENT_USER.BUSINESS_ID): always when it is authorised for all users,
     * never when it is disabled and not authorised for all, otherwise by his latest answer (ACCEPTED 'S').
     */
    public boolean hasGivenConsentToUserByBusinessID(String businessID, String consentID) throws RGPDException {
        if (isConsentAuthorizedForAllUsers(consentID)) {
            return true;
        }
        if (isConsentDisabledAndNotAuthorizedForAllUsers(consentID)) {
            return false;
        }
        return "S".equals(firstValue("select udc.accepted from dif.user_data_consent udc"
                + " join dif.data_consent_user dcu on dcu.id = udc.data_consent_user_id where dcu.business_id = ? and udc.consent_id = ?"
                + " order by udc.dt_consent desc nulls last, udc.id desc", businessID, consentID));
    }

    public boolean isConsentAuthorizedForAllUsers(String consentID) throws RGPDException {
        return "S".equals(firstValue("select authorized_for_all from dif.data_consent where id = ?", consentID));
    }

    public boolean isConsentDisabledAndNotAuthorizedForAllUsers(String consentID) throws RGPDException {
        return "S".equals(firstValue("select 'S' from dif.data_consent where id = ? and enabled = 'N' and authorized_for_all = 'N'", consentID));
    }

    private static String firstValue(String sql, String... parameters) throws RGPDException {
        try (PreparedStatement statement = ComQuestFactory.getSession().connection().prepareStatement(sql)) {
            for (int i = 0; i < parameters.length; i++) {
                statement.setString(i + 1, parameters[i]);
            }
            try (ResultSet rs = statement.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        } catch (SQLException e) {
            throw new RGPDException(e);
        }
    }
}
