// Stand-in for the host platform's ChartType: how an indicator series is drawn.
package pt.bratevex.dif.dataminer.definition;

public enum ChartType {
    COLUMN,
    AREA,
    PIE
}
