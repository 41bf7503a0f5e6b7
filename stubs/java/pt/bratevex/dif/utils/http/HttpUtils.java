// Stand-in for the host platform's HttpUtils: builds links to application stages.
package pt.bratevex.dif.utils.http;

public class HttpUtils {

    public static String getStageLinkWithParameters(String stageID, String parameters) {
        String link = "page?stage=" + stageID;
        if (parameters != null && !parameters.isEmpty()) {
            link += "&" + parameters;
        }
        return link;
    }
}
