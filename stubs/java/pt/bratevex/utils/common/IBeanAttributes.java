// Stand-in for the host platform's IBeanAttributes: a bean whose attributes are read by name.
package pt.bratevex.utils.common;

public interface IBeanAttributes {

    String getAttributeAsString(String attributeName);
}
