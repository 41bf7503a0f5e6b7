// Stand-in for the host platform's IdentityManagerException: checked error of the identity manager.
package pt.bratevex.dif.exception.security;

public class IdentityManagerException extends Exception {

    private static final long serialVersionUID = 1L;
}
