// Stand-in for the host platform's IRemoteAuthProvider: a remote authentication provider.
package pt.bratevex.dif.oauth.remoteauth;

public interface IRemoteAuthProvider {
}
