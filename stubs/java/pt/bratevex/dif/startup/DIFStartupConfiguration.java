// Stand-in for the host platform's DIFStartupConfiguration: start-up flags, read from the settings file (comquest-host.properties).
package pt.bratevex.dif.startup;

import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.hibernate.HibernateUtil;

public class DIFStartupConfiguration {

    /** The setting dif.developerMode ("true" or "false"); a System property of the same name wins. */
    public static boolean getDeveloperMode() {
        try {
            return Boolean.parseBoolean(HibernateUtil.getSetting("dif.developerMode"));
        } catch (DataSetException e) {
            throw new IllegalStateException(e);
        }
    }
}
