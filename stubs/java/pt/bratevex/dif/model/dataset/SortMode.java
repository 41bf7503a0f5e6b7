// Stand-in for the host platform's SortMode: the direction of a Query sort.
package pt.bratevex.dif.model.dataset;

public enum SortMode {
    ASCENDING,
    DESCENDING
}
