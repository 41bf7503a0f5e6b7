// Stand-in for the host platform's JSONResponseDataSetComboBox: combo-box options (key and label) from a dataset's rows.
package pt.bratevex.dif.presentation.views.jsp.objects.ajax;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.dif.model.sql.SQLDataSet;
import pt.bratevex.dif.presentation.ajax.IJSONResponse;

public class JSONResponseDataSetComboBox<T> implements IJSONResponse {

    private final SQLDataSet dataSet;

    private final String     labelField;

    private String           keyField;

    public JSONResponseDataSetComboBox(SQLDataSet dataSet, String labelField) {
        this.dataSet = dataSet;
        this.labelField = labelField;
    }

    public void setKeyField(String keyField) {
        this.keyField = keyField;
    }

    public JSONArray toJSON() throws DataSetException {
        JSONArray options = new JSONArray();
        for (GenericBeanAttributes row : dataSet.query().asList()) {
            JSONObject option = new JSONObject();
            option.put("key", row.getAttributeAsString(keyField));
            option.put("label", row.getAttributeAsString(labelField));
            options.add(option);
        }
        return options;
    }
}
