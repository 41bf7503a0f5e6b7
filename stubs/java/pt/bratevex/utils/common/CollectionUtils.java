// Stand-in for the host platform's CollectionUtils: list and key/value string conversions.
package pt.bratevex.utils.common;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CollectionUtils {

    @SafeVarargs
    public static <T> List<T> toList(T... items) {
        return new ArrayList<T>(Arrays.asList(items));
    }

    public static String listToSeparatedString(List<String> list, String separator) {
        if (list == null) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        for (String item : list) {
            if (result.length() > 0) {
                result.append(separator);
            }
            result.append(item);
        }
        return result.toString();
    }

    public static String listToCommaSeparatedString(List<String> list) {
        return listToSeparatedString(list, ",");
    }

    /** Joins with "," the given attribute of each bean of the list. */
    public static String listToCommaSeparatedString(List<?> list, String attributeName) {
        List<String> values = new ArrayList<String>();
        if (list != null) {
            for (Object bean : list) {
                values.add(getAttributeAsString(bean, attributeName));
            }
        }
        return listToSeparatedString(values, ",");
    }

    public static String keyValueMapToString(Map<String, String> map, String pairSeparator, String keyValueSeparator) {
        List<String> pairs = new ArrayList<String>();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                pairs.add(entry.getKey() + keyValueSeparator + entry.getValue());
            }
        }
        return listToSeparatedString(pairs, pairSeparator);
    }

    /** "k1=v1,k2=v2" gives {k1=v1, k2=v2}. */
    public static Map<String, String> keyValueStringToMap(String keyValueString) {
        Map<String, String> result = new LinkedHashMap<String, String>();
        if (keyValueString == null || keyValueString.trim().isEmpty()) {
            return result;
        }
        for (String pair : keyValueString.split(",")) {
            int separator = pair.indexOf('=');
            if (separator < 0) {
                result.put(pair.trim(), null);
            } else {
                result.put(pair.substring(0, separator).trim(), pair.substring(separator + 1).trim());
            }
        }
        return result;
    }

    private static String getAttributeAsString(Object bean, String attributeName) {
        if (bean == null) {
            return null;
        }
        if (bean instanceof IBeanAttributes) {
            return ((IBeanAttributes) bean).getAttributeAsString(attributeName);
        }
        try {
            for (PropertyDescriptor property : Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors()) {
                if (property.getName().equalsIgnoreCase(attributeName) && property.getReadMethod() != null) {
                    Object value = property.getReadMethod().invoke(bean);
                    return value == null ? null : value.toString();
                }
            }
        } catch (IntrospectionException | IllegalAccessException | InvocationTargetException e) {
            throw new IllegalArgumentException("Cannot read attribute " + attributeName + " of " + bean.getClass().getName(), e);
        }
        throw new IllegalArgumentException("No attribute " + attributeName + " in " + bean.getClass().getName());
    }
}
