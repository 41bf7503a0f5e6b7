// Stand-in for the host platform's Target entity: a survey audience, an account profile with filters and generators.
package pt.bratevex.comquest.model.data;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.Proxy;

import pt.bratevex.dif.model.dataset.RelationPath;

@Entity
@Table(name = "TARGET", schema = "COMQUEST")
@Proxy(lazy = false)
public class Target {

    @Id
    @SequenceGenerator(name = "Target_ID", sequenceName = "COMQUEST.SEQ_ID", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "Target_ID")
    private Long id;

    private String description;

    @ManyToOne
    @JoinColumn(name = "ACCOUNT_PROFILE_ID")
    @Fetch(FetchMode.SELECT)
    private AccountProfile accountProfile;

    @OneToMany(mappedBy = "target", fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    private Set<TargetFilter> targetFilters = new HashSet<TargetFilter>();

    @OneToMany(mappedBy = "target", fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    private Set<TargetGenerator> targetGenerators = new HashSet<TargetGenerator>();

    public String getDescription() {
        return description;
    }

    public AccountProfile getAccountProfile() {
        return accountProfile;
    }

    public Set<TargetFilter> getTargetFilters() {
        return targetFilters;
    }

    public Set<TargetGenerator> getTargetGenerators() {
        return targetGenerators;
    }

    public static class Path extends RelationPath {

        public Path(String path) {
            super(path);
        }

        public AccountProfile.Path accountProfile() {
            return new AccountProfile.Path(pathOf("accountProfile"));
        }
    }
}
