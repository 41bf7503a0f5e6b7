// Stand-in for the host platform's AccountProfile entity: a profile class enabled on an account.
package pt.bratevex.comquest.model.data;

import pt.bratevex.dif.model.dataset.RelationPath;

public class AccountProfile {

    private Long id;

    private Account account;

    private String profileClassId;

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
