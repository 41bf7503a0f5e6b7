// Stand-in for the host platform's FilterType: the comparison a Filter applies.
package pt.bratevex.dif.model.dataset;

public enum FilterType {
    EQUALS,
    NOT_EQUALS,
    IN,
    LIKE
}
