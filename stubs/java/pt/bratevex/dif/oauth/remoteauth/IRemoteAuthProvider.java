// Stand-in for the host platform's IRemoteAuthProvider: a remote authentication provider, bound by id.
package pt.bratevex.dif.oauth.remoteauth;

public interface IRemoteAuthProvider {

    /** The host's call once the provider's server replied: turns the JSON reply into the user's data. */
    RemoteUserData getRemoteUserData(String jsonReply) throws Exception;
}
