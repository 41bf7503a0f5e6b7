// Stand-in for the host platform's ProfileInstance entity: one member of an account profile, keyed by its parameter list.
package pt.bratevex.comquest.model.data;

import pt.bratevex.dif.model.dataset.RelationPath;
import pt.bratevex.dif.model.hibernate.HibernateDataSet;

public class ProfileInstance {

    private Long id;

    private AccountProfile accountProfile;

    private String parameterList;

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

    public void setId(Long id) {
        this.id = id;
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
