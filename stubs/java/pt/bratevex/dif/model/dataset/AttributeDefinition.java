// Stand-in for the host platform's AttributeDefinition: a dataset column's id, name, description and SQL expression.
package pt.bratevex.dif.model.dataset;

public class AttributeDefinition {

    private final String originalID;

    private final String name;

    private String description;

    private String sqlExpression;

    public AttributeDefinition(String originalID, String name) {
        this.originalID = originalID;
        this.name = name;
    }

    public String getOriginalID() {
        return originalID;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSqlExpression() {
        return sqlExpression;
    }

    public void setSqlExpression(String sqlExpression) {
        this.sqlExpression = sqlExpression;
    }
}
