// Stand-in for the host platform's ComQuestConfiguration: the ComQuest settings, one instance.
package pt.bratevex.comquest.config;

public class ComQuestConfiguration {

    private static final ComQuestConfiguration INSTANCE = new ComQuestConfiguration();

    private boolean activateModuleSIGES = Boolean.parseBoolean(System.getProperty("comquest.activateModuleSIGES", "true"));

    private boolean debugTargetFiltersAndGeneratorsSQL;

    public static ComQuestConfiguration getInstance() {
        return INSTANCE;
    }

    public boolean getActivateModuleSIGES() {
        return activateModuleSIGES;
    }

    public boolean getDebugTargetFiltersAndGeneratorsSQL() {
        return debugTargetFiltersAndGeneratorsSQL;
    }

    public void setDebugTargetFiltersAndGeneratorsSQL(boolean debugTargetFiltersAndGeneratorsSQL) {
        this.debugTargetFiltersAndGeneratorsSQL = debugTargetFiltersAndGeneratorsSQL;
    }
}
