// Stand-in for the host platform's ComQuestUtils: the ComQuest application's messages (the message manager's stage "comquest").
package pt.bratevex.comquest.business.utils;

import java.util.Map;

import pt.bratevex.dif.dem.managers.IMessageManager;
import pt.bratevex.dif.ioc.DIFIoCRegistry;

public class ComQuestUtils {

    public static Map<String, String> getComQuestApplicationMessages(String language) {
        return DIFIoCRegistry.getRegistry().getImplementation(IMessageManager.class).getMessages("comquest", language);
    }
}
