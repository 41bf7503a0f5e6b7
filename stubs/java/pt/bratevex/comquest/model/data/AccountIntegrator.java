// Stand-in for the host platform's AccountIntegrator entity: an integrator bound to an account, with its settings.
package pt.bratevex.comquest.model.data;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.Proxy;

import pt.bratevex.dif.model.dataset.RelationPath;

@Entity
@Table(name = "ACCOUNT_INTEGRATOR", schema = "COMQUEST")
@Proxy(lazy = false)
public class AccountIntegrator {

    @Id
    @SequenceGenerator(name = "AccountIntegrator_ID", sequenceName = "COMQUEST.SEQ_ID", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "AccountIntegrator_ID")
    private Long id;

    @ManyToOne
    @JoinColumn(name = "ACCOUNT_ID")
    @Fetch(FetchMode.SELECT)
    private Account account;

    @Column(name = "INTEGRATOR_CLASS_ID")
    private String integratorClassId;

    @Column(name = "CONFIGURATION_PARAMS")
    private String configurationParams;

    public static Path FK() {
        return new Path("");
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
