// Stand-in for the host platform's AbstractIndicator: a dashboard indicator's settings.
package pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.stats;

import java.util.ArrayList;
import java.util.List;

import pt.bratevex.dif.dataminer.definition.ChartType;
import pt.bratevex.dif.dataminer.definition.Filter;
import pt.bratevex.dif.dataminer.definition.IIndicator;

public abstract class AbstractIndicator implements IIndicator {

    public static class Series {

        private final ChartType chartType;

        private final String name;

        private final String axisTitle;

        private final String column;

        public Series(ChartType chartType, String name, String axisTitle, String column) {
            this.chartType = chartType;
            this.name = name;
            this.axisTitle = axisTitle;
            this.column = column;
        }
    }

    private final String id;

    private final String title;

    private String description;

    private String descriptionTitle;

    private String groupTitle;

    private String yAxisTitle;

    private boolean legend;

    private boolean editable = true;

    private int limitTopRecords;

    private final List<Series> series = new ArrayList<Series>();

    private final List<Filter> filters = new ArrayList<Filter>();

    protected AbstractIndicator(String id, String title) {
        this.id = id;
        this.title = title;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionTitle(String descriptionTitle) {
        this.descriptionTitle = descriptionTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public void setyAxisTitle(String yAxisTitle) {
        this.yAxisTitle = yAxisTitle;
    }

    public void setLegend(boolean legend) {
        this.legend = legend;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public int getLimitTopRecords() {
        return limitTopRecords;
    }

    public void setLimitTopRecords(int limitTopRecords) {
        this.limitTopRecords = limitTopRecords;
    }

    public void addSeries(ChartType chartType, String name, String axisTitle, String column) {
        series.add(new Series(chartType, name, axisTitle, column));
    }

    public void addFilter(Filter filter) {
        filters.add(filter);
    }

    public List<Filter> getFilters() {
        return filters;
    }
}
