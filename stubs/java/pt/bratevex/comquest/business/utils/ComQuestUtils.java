// Stand-in for the host platform's ComQuestUtils: the ComQuest application's messages, from messages/comquest[_<language>].properties.
package pt.bratevex.comquest.business.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ComQuestUtils {

    /** The messages of the language's file, or of the default (Portuguese) file when the language has none. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Map<String, String> getComQuestApplicationMessages(String language) {
        InputStream in = ComQuestUtils.class.getResourceAsStream("/messages/comquest_" + language + ".properties");
        if (in == null) {
            in = ComQuestUtils.class.getResourceAsStream("/messages/comquest.properties");
        }
        Properties messages = new Properties();
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            messages.load(reader);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new HashMap<String, String>((Map) messages);
    }
}
