// Stand-in for the host platform's entity relation node: the dotted path of a relation, for Query.addJoin.
package pt.bratevex.dif.model.dataset;

public class RelationPath {

    private final String path;

    public RelationPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    protected String pathOf(String name) {
        return path.isEmpty() ? name : path + "." + name;
    }
}
