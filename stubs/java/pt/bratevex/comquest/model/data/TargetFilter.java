// Stand-in for the host platform's TargetFilter entity: a profile filter of a target, with its parameters.
package pt.bratevex.comquest.model.data;

public class TargetFilter {

    private Long id;

    private Target target;

    private String filterClassId;

    private String parameterList;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Target getTarget() {
        return target;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    public String getFilterClassId() {
        return filterClassId;
    }

    public void setFilterClassId(String filterClassId) {
        this.filterClassId = filterClassId;
    }

    public String getParameterList() {
        return parameterList;
    }

    public void setParameterList(String parameterList) {
        this.parameterList = parameterList;
    }
}
