// Stand-in for the host platform's ParameterDefintion: a parameter a filter, integrator or add-on takes.
package pt.bratevex.comquest.business.api.objects;

public class ParameterDefintion {

    private final String id;

    private final String description;

    private final ParameterType type;

    private String lovAjaxEvent;

    private boolean allowMultipleValues;

    public ParameterDefintion(String id, String description) {
        this(id, description, ParameterType.STRING);
    }

    public ParameterDefintion(String id, String description, ParameterType type) {
        this.id = id;
        this.description = description;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public ParameterType getType() {
        return type;
    }

    public String getLovAjaxEvent() {
        return lovAjaxEvent;
    }

    public ParameterDefintion setLovAjaxEvent(String lovAjaxEvent) {
        this.lovAjaxEvent = lovAjaxEvent;
        return this;
    }

    public ParameterDefintion setAllowMultipleValues(boolean allowMultipleValues) {
        this.allowMultipleValues = allowMultipleValues;
        return this;
    }
}
