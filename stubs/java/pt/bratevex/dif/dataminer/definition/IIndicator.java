// Stand-in for the host platform's IIndicator: a dashboard indicator.
package pt.bratevex.dif.dataminer.definition;

public interface IIndicator {

    String getId();
}
