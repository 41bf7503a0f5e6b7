// Stand-in for the host platform's DashboardManager: the dashboard's areas, starting with "general".
package pt.bratevex.dif.dataminer.definition;

import java.util.LinkedHashMap;
import java.util.Map;

public class DashboardManager {

    private final Map<String, Area> areas = new LinkedHashMap<String, Area>();

    public DashboardManager() {
        areas.put("general", new Area("general"));
    }

    public Map<String, Area> getAreas() {
        return areas;
    }
}
