// Stand-in for the host platform's SSORequester: the single sign-on stage, named in links.
package pt.bratevex.dif.presentation.entities.system.difsso;

public class SSORequester {
}
