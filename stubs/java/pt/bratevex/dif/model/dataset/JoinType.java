// Stand-in for the host platform's JoinType: how Query.addJoin joins a relation.
package pt.bratevex.dif.model.dataset;

public enum JoinType {
    NORMAL
}
