// Stand-in for the host platform's Area: a dashboard area holding indicators.
package pt.bratevex.dif.dataminer.definition;

import java.util.ArrayList;
import java.util.List;

public class Area {

    private final String id;

    private final List<IIndicator> indicators = new ArrayList<IIndicator>();

    public Area(String id) {
        this.id = id;
    }

    public void addIndicator(IIndicator indicator) {
        indicators.add(indicator);
    }

    public List<IIndicator> getIndicators() {
        return indicators;
    }
}
