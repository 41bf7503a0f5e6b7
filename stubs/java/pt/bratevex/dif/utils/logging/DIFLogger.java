// Stand-in for the host platform's DIFLogger: the framework logger, writing to standard error.
package pt.bratevex.dif.utils.logging;

public class DIFLogger {

    private static final DIFLogger LOGGER = new DIFLogger();

    public static DIFLogger getLogger() {
        return LOGGER;
    }

    public void warn(String message) {
        System.err.println("WARN: " + message);
    }
}
