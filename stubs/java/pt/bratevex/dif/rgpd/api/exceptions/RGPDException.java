// Stand-in for the host platform's RGPDException: checked error of the RGPD consent layer.
package pt.bratevex.dif.rgpd.api.exceptions;

public class RGPDException extends Exception {

    private static final long serialVersionUID = 1L;

    public RGPDException(Throwable cause) {
        super(cause);
    }
}
