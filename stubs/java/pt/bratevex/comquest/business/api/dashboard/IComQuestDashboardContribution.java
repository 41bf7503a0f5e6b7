// Stand-in for the host platform's IComQuestDashboardContribution: adds indicators to the ComQuest dashboard.
package pt.bratevex.comquest.business.api.dashboard;

import pt.bratevex.dif.dataminer.definition.DashboardManager;

public interface IComQuestDashboardContribution {

    void registerIndicators(DashboardManager dashboard) throws Exception;
}
