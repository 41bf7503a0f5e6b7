// Stand-in for the host platform's FilterExtendedSQL: a raw SQL condition, with {placeholder} tokens naming attributes.
package pt.bratevex.dif.model.dataset;

import pt.bratevex.dif.model.sql.SQLDialect;

public class FilterExtendedSQL extends Filter {

    private final String sql;

    private final String[] placeholderAttributes;

    public FilterExtendedSQL(String sql) {
        this(sql, new String[0]);
    }

    /**
     * placeholderAttributes holds pairs: placeholder name, then the attribute it stands for.
     */
    public FilterExtendedSQL(String sql, String[] placeholderAttributes) {
        super(null, null, sql);
        this.sql = sql;
        this.placeholderAttributes = placeholderAttributes;
    }

    public String getSql() {
        return sql;
    }

    public String[] getPlaceholderAttributes() {
        return placeholderAttributes;
    }

    @Override
    public String getSQLExpresionRepresentation(AttributeDefinition attributeDefinition, SQLDialect dialect, String alias) {
        String result = sql;

        for (int i = 0; i + 1 < placeholderAttributes.length; i += 2) {
            String column = (alias == null || alias.trim().isEmpty() ? "" : alias + ".") + placeholderAttributes[i + 1];
            result = result.replace("{" + placeholderAttributes[i] + "}", column);
        }
        return result;
    }
}
