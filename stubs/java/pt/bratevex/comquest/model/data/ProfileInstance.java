// Stand-in for the host platform's ProfileInstance entity: one member of an account profile, keyed by its parameter list.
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
import pt.bratevex.dif.model.hibernate.HibernateDataSet;

@Entity
@Table(name = "PROFILE_INSTANCE", schema = "COMQUEST")
@Proxy(lazy = false)
public class ProfileInstance {

    @Id
    @SequenceGenerator(name = "ProfileInstance_ID", sequenceName = "COMQUEST.SEQ_ID", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ProfileInstance_ID")
    private Long id;

    @ManyToOne
    @JoinColumn(name = "ACCOUNT_PROFILE_ID")
    @Fetch(FetchMode.SELECT)
    private AccountProfile accountProfile;

    @Column(name = "PARAMETER_LIST")
    private String parameterList;

    @Column(name = "USER_ID")
    private String userId;

    public static Path FK() {
        return new Path("");
    }

    public static HibernateDataSet<ProfileInstance> getDataSetInstance() {
        return new HibernateDataSet<ProfileInstance>(ProfileInstance.class);
    }

    public Long getId() {
        return id;
    }

    public AccountProfile getAccountProfile() {
        return accountProfile;
    }

    public void setAccountProfile(AccountProfile accountProfile) {
        this.accountProfile = accountProfile;
    }

    public String getParameterList() {
        return parameterList;
    }

    public void setParameterList(String parameterList) {
        this.parameterList = parameterList;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public static class Path extends RelationPath {

        public Path(String path) {
            super(path);
        }

        public AccountProfile.Path accountProfile() {
            return new AccountProfile.Path(pathOf("accountProfile"));
        }

        public String ID() {
            return pathOf("id");
        }
    }
}
