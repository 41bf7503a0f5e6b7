/*
 * Empty class annotated as a service definition under the comquest application.
 */
package pt.bratevex.comquest.entities.siges;

import pt.bratevex.dif.dem.annotations.entities.ServiceDefinition;

@ServiceDefinition(name = "ComQuest SIGES Data Access Service", application = "comquest")
public class ComQuestSIGESDataService {

}
