// Stand-in for the host platform's DEM and message managers: a stage is its id; its messages come from
// messages/<stage>_<language>.properties, or messages/<stage>.properties when the language has no file.
package pt.bratevex.dif.dem.managers;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class DEMManager implements IDEMManager, IMessageManager {

    public Object getStage(String stageID) {
        return stageID;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Map<String, String> getMessages(Object stage, String language) {
        InputStream in = getClass().getResourceAsStream("/messages/" + stage + "_" + language + ".properties");
        if (in == null) {
            in = getClass().getResourceAsStream("/messages/" + stage + ".properties");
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
