// Stand-in for the host platform's AttributeDefinition: a filterable attribute, by name and description.
package pt.bratevex.comquest.business.api.objects;

public class AttributeDefinition {

    private final String name;

    private final String description;

    public AttributeDefinition(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
