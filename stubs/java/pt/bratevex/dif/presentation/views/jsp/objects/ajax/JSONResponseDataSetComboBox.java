// Stand-in for the host platform's JSONResponseDataSetComboBox: combo-box options from a dataset's rows.
package pt.bratevex.dif.presentation.views.jsp.objects.ajax;

import pt.bratevex.dif.model.sql.SQLDataSet;
import pt.bratevex.dif.presentation.ajax.IJSONResponse;

public class JSONResponseDataSetComboBox<T> implements IJSONResponse {

    @SuppressWarnings("rawtypes")
    private final SQLDataSet dataSet;

    private final String labelField;

    private String keyField;

    @SuppressWarnings("rawtypes")
    public JSONResponseDataSetComboBox(SQLDataSet dataSet, String labelField) {
        this.dataSet = dataSet;
        this.labelField = labelField;
    }

    @SuppressWarnings("rawtypes")
    public SQLDataSet getDataSet() {
        return dataSet;
    }

    public String getLabelField() {
        return labelField;
    }

    public String getKeyField() {
        return keyField;
    }

    public void setKeyField(String keyField) {
        this.keyField = keyField;
    }
}
