// Stand-in for the host platform's ConfigurationException: unchecked error reading a configuration.
package pt.bratevex.utils.config;

public class ConfigurationException extends RuntimeException {

    private static final long serialVersionUID = 1L;
}
