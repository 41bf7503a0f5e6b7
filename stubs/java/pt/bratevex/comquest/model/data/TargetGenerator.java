// Stand-in for the host platform's TargetGenerator entity: a profile generator of a target, with its parameters.
package pt.bratevex.comquest.model.data;

public class TargetGenerator {

    private Long id;

    private Target target;

    private String generatorClassId;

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

    public String getGeneratorClassId() {
        return generatorClassId;
    }

    public void setGeneratorClassId(String generatorClassId) {
        this.generatorClassId = generatorClassId;
    }

    public String getParameterList() {
        return parameterList;
    }

    public void setParameterList(String parameterList) {
        this.parameterList = parameterList;
    }
}
