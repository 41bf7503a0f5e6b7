// Stand-in for the host platform's HTTPControllerConfiguration: the HTTP settings, one instance.
package pt.bratevex.dif.controller.http;

import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.hibernate.HibernateUtil;

public class HTTPControllerConfiguration {

    private static final HTTPControllerConfiguration INSTANCE = new HTTPControllerConfiguration();

    public static HTTPControllerConfiguration getInstance() {
        return INSTANCE;
    }

    /** The setting "dif.serverBaseURL" of the settings file, or of a System property of that name; empty when none is set. */
    public String getServerBaseURL() {
        try {
            return HibernateUtil.getSetting("dif.serverBaseURL");
        } catch (DataSetException e) {
            throw new IllegalStateException(e);
        }
    }
}
