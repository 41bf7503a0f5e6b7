// Stand-in for the host platform's MissingContextException: checked error when a rule lacks its context.
package pt.bratevex.dif.rules.exceptions;

public class MissingContextException extends Exception {

    private static final long serialVersionUID = 1L;
}
