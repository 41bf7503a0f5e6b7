// Stand-in for the host platform's ComQuestUtils: the ComQuest application's messages.
package pt.bratevex.comquest.business.utils;

import java.util.Map;

public class ComQuestUtils {

    public static Map<String, String> getComQuestApplicationMessages(String language) {
        throw new UnsupportedOperationException("ComQuestUtils.getComQuestApplicationMessages: waits for the messages issue");
    }
}
