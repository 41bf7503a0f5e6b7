// Stand-in for the host platform's AccountIntegrator entity: an integrator bound to an account, with its settings.
package pt.bratevex.comquest.model.data;

import pt.bratevex.dif.model.dataset.RelationPath;

public class AccountIntegrator {

    private Long id;

    private Account account;

    private String integratorClassId;

    private String configurationParams;

    public static Path FK() {
        return new Path("");
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public String getIntegratorClassId() {
        return integratorClassId;
    }

    public void setIntegratorClassId(String integratorClassId) {
        this.integratorClassId = integratorClassId;
    }

    public String getConfigurationParams() {
        return configurationParams;
    }

    public void setConfigurationParams(String configurationParams) {
        this.configurationParams = configurationParams;
    }

    public static class Path extends RelationPath {

        public Path(String path) {
            super(path);
        }

        public Account.Path account() {
            return new Account.Path(pathOf("account"));
        }
    }
}
