// Stand-in for the host platform's NetpaRemoteAuth: the Netpa remote authentication provider.
package pt.bratevex.dif.oauth.remoteauth.impl.netpa;

import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

import org.scribe.model.Response;

import pt.bratevex.dif.oauth.remoteauth.IRemoteAuthProvider;
import pt.bratevex.dif.oauth.remoteauth.RemoteUserData;

public class NetpaRemoteAuth implements IRemoteAuthProvider {

    public RemoteUserData getRemoteUserData(String jsonReply) throws Exception {
        return buildRemoteUserData(JSONObject.fromObject(jsonReply), null);
    }

    protected RemoteUserData buildRemoteUserData(JSONObject jsonResult, Response response) throws Exception {
        RemoteUserData result = new RemoteUserData();
        Map<String, Object> attributes = new HashMap<String, Object>();
        for (Object key : jsonResult.keySet()) {
            attributes.put(key.toString(), jsonResult.get(key));
        }
        result.setUserAttributes(attributes);
        return result;
    }
}
