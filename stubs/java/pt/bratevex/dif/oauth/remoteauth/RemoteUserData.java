// Stand-in for the host platform's RemoteUserData: the user data a remote authentication returns.
package pt.bratevex.dif.oauth.remoteauth;

import java.util.Map;

public class RemoteUserData {

    private String profileId;

    private Map<String, Object> userAttributes;

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public Map<String, Object> getUserAttributes() {
        return userAttributes;
    }

    public void setUserAttributes(Map<String, Object> userAttributes) {
        this.userAttributes = userAttributes;
    }
}
