// Stand-in for the host platform's Filter: one condition (attribute, comparison, value) on a Query.
package pt.bratevex.dif.model.dataset;

import pt.bratevex.dif.model.sql.SQLDialect;

public class Filter {

    private final String attribute;

    private final FilterType type;

    private final String value;

    public Filter(String attribute, FilterType type, String value) {
        this.attribute = attribute;
        this.type = type;
        this.value = value;
    }

    public String getAttribute() {
        return attribute;
    }

    public FilterType getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getSQLExpresionRepresentation(AttributeDefinition attributeDefinition, SQLDialect dialect, String alias) {
        String column;

        if (attributeDefinition != null && attributeDefinition.getSqlExpression() != null) {
            column = attributeDefinition.getSqlExpression();
        } else {
            column = (alias == null || alias.trim().isEmpty() ? "" : alias + ".") + attribute;
        }

        switch (type) {
            case NOT_EQUALS:
                return value == null ? column + " is not null" : column + " <> " + quote(value);
            case IN:
                StringBuilder list = new StringBuilder();
                for (String item : value.split(",")) {
                    list.append(list.length() == 0 ? "" : ", ").append(quote(item.trim()));
                }
                return column + " in (" + list + ")";
            case LIKE:
                return column + " like " + quote(value);
            default:
                return value == null ? column + " is null" : column + " = " + quote(value);
        }
    }

    private static String quote(String value) {
        return "'" + value.replace("'", "''") + "'";
    }
}
