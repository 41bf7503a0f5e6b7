// Stand-in for the host platform's CryptoException: checked error of an encryption step.
package pt.bratevex.utils.crypto.exeption;

public class CryptoException extends Exception {

    private static final long serialVersionUID = 1L;
}
