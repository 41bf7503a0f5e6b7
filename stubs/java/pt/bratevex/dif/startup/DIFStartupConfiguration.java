// Stand-in for the host platform's DIFStartupConfiguration: start-up flags, read from System properties.
package pt.bratevex.dif.startup;

public class DIFStartupConfiguration {

    public static boolean getDeveloperMode() {
        return Boolean.getBoolean("dif.developerMode");
    }
}
