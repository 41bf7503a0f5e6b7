// Stand-in for the host platform's Target entity: a survey audience, an account profile with filters and generators.
package pt.bratevex.comquest.model.data;

import java.util.HashSet;
import java.util.Set;

import pt.bratevex.dif.model.dataset.RelationPath;

public class Target {

    private Long id;

    private String description;

    private AccountProfile accountProfile;

    private Set<TargetFilter> targetFilters = new HashSet<TargetFilter>();

    private Set<TargetGenerator> targetGenerators = new HashSet<TargetGenerator>();

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public AccountProfile getAccountProfile() {
        return accountProfile;
    }

    public void setAccountProfile(AccountProfile accountProfile) {
        this.accountProfile = accountProfile;
    }

    public Set<TargetFilter> getTargetFilters() {
        return targetFilters;
    }

    public void setTargetFilters(Set<TargetFilter> targetFilters) {
        this.targetFilters = targetFilters;
    }

    public Set<TargetGenerator> getTargetGenerators() {
        return targetGenerators;
    }

    public void setTargetGenerators(Set<TargetGenerator> targetGenerators) {
        this.targetGenerators = targetGenerators;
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
