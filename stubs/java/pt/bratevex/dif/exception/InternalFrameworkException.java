// Stand-in for the host platform's InternalFrameworkException: checked error inside the framework.
package pt.bratevex.dif.exception;

public class InternalFrameworkException extends Exception {

    private static final long serialVersionUID = 1L;

    public InternalFrameworkException(Throwable cause) {
        super(cause);
    }
}
