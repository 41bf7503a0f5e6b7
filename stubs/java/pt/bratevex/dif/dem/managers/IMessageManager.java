// Stand-in for the host platform's IMessageManager: the translated messages of a stage.
package pt.bratevex.dif.dem.managers;

import java.util.Map;

public interface IMessageManager {

    Map<String, String> getMessages(Object stage, String language);
}
