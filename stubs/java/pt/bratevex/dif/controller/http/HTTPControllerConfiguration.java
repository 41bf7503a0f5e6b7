// Stand-in for the host platform's HTTPControllerConfiguration: the HTTP settings, one instance.
package pt.bratevex.dif.controller.http;

public class HTTPControllerConfiguration {

    private static final HTTPControllerConfiguration INSTANCE = new HTTPControllerConfiguration();

    private String serverBaseURL = System.getProperty("dif.serverBaseURL");

    public static HTTPControllerConfiguration getInstance() {
        return INSTANCE;
    }

    public String getServerBaseURL() {
        return serverBaseURL;
    }

    public void setServerBaseURL(String serverBaseURL) {
        this.serverBaseURL = serverBaseURL;
    }
}
