// Stand-in for the host platform's AccountProfile entity: a profile class enabled on an account.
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
@Table(name = "ACCOUNT_PROFILE", schema = "COMQUEST")
@Proxy(lazy = false)
public class AccountProfile {

    @Id
    @SequenceGenerator(name = "AccountProfile_ID", sequenceName = "COMQUEST.SEQ_ID", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "AccountProfile_ID")
    private Long id;

    @ManyToOne
    @JoinColumn(name = "ACCOUNT_ID")
    @Fetch(FetchMode.SELECT)
    private Account account;

    @Column(name = "PROFILE_CLASS_ID")
    private String profileClassId;

    public static Path FK() {
        return new Path("");
    }

    public Long getId() {
        return id;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public Long getAccountId() {
        return account == null ? null : account.getId();
    }

    public String getProfileClassId() {
        return profileClassId;
    }

    public void setProfileClassId(String profileClassId) {
        this.profileClassId = profileClassId;
    }

    public static class Path extends RelationPath {

        public Path(String path) {
            super(path);
        }

        public Account.Path account() {
            return new Account.Path(pathOf("account"));
        }

        public String ID() {
            return pathOf("id");
        }

        public String PROFILECLASSID() {
            return pathOf("profileClassId");
        }
    }
}
