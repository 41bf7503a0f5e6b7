// Stand-in for the host platform's GenericBeanAttributes: one result row, a case-insensitive map of column to value.
package pt.bratevex.dif.model.sql;

import java.util.Map;

import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.common.collections.CaseInsensitiveHashMap;

public class GenericBeanAttributes implements IBeanAttributes {

    private final Map<String, Object> values = new CaseInsensitiveHashMap<Object>();

    public Object getAttribute(String attribute) {
        return values.get(attribute);
    }

    public void setAttribute(String attribute, Object value) {
        values.put(attribute, value);
    }

    @Override
    public String getAttributeAsString(String attribute) {
        Object value = values.get(attribute);
        return value == null ? null : value.toString();
    }

    public Map<String, String> getValuesAsStringMap() {
        Map<String, String> result = new CaseInsensitiveHashMap<String>();

        for (Map.Entry<String, Object> entry : values.entrySet()) {
            result.put(entry.getKey(), entry.getValue() == null ? null : entry.getValue().toString());
        }
        return result;
    }
}
