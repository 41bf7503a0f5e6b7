// Stand-in for the host platform's Survey entity: a survey of an account, sent to a target.
package pt.bratevex.comquest.model.data;

import pt.bratevex.dif.model.dataset.RelationPath;
import pt.bratevex.dif.model.hibernate.HibernateDataSet;

public class Survey {

    private Long id;

    private Account account;

    private Target target;

    private String title;

    private String businessUid;

    private Character isActive;

    public static Path FK() {
        return new Path("");
    }

    public static HibernateDataSet<Survey> getDataSetInstance() {
        return new HibernateDataSet<Survey>(Survey.class);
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

    public Target getTarget() {
        return target;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBusinessUid() {
        return businessUid;
    }

    public void setBusinessUid(String businessUid) {
        this.businessUid = businessUid;
    }

    public Character getIsActive() {
        return isActive;
    }

    public void setIsActive(Character isActive) {
        this.isActive = isActive;
    }

    public static class Path extends RelationPath {

        public Path(String path) {
            super(path);
        }

        public Account.Path account() {
            return new Account.Path(pathOf("account"));
        }

        public Target.Path target() {
            return new Target.Path(pathOf("target"));
        }

        public String ID() {
            return pathOf("id");
        }

        public String BUSINESSUID() {
            return pathOf("businessUid");
        }
    }
}
