// Stand-in for the host platform's DataSetException: checked failure of a data-layer operation.
package pt.bratevex.dif.model.dataset;

public class DataSetException extends Exception {

    private static final long serialVersionUID = 1L;

    public DataSetException(String message) {
        super(message);
    }

    public DataSetException(Throwable cause) {
        super(cause);
    }
}
