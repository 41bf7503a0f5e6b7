// Stand-in for the host platform's IDEMManager: looks up application stages by id.
package pt.bratevex.dif.dem.managers;

public interface IDEMManager {

    Object getStage(String stageID);
}
