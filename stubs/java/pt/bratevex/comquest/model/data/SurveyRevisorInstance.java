// Stand-in for the host platform's SurveyRevisorInstance entity: a revisor's profile instance and its validator's.
package pt.bratevex.comquest.model.data;

import pt.bratevex.dif.model.dataset.RelationPath;

public class SurveyRevisorInstance {

    private Long id;

    private ProfileInstance profileInstanceByRevisorProfileInstanceId;

    private ProfileInstance profileInstanceByValidatorProfileInstanceId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public ProfileInstance getProfileInstanceByRevisorProfileInstanceId() {
        return profileInstanceByRevisorProfileInstanceId;
    }

    public void setProfileInstanceByRevisorProfileInstanceId(ProfileInstance profileInstance) {
        this.profileInstanceByRevisorProfileInstanceId = profileInstance;
    }

    public ProfileInstance getProfileInstanceByValidatorProfileInstanceId() {
        return profileInstanceByValidatorProfileInstanceId;
    }

    public void setProfileInstanceByValidatorProfileInstanceId(ProfileInstance profileInstance) {
        this.profileInstanceByValidatorProfileInstanceId = profileInstance;
    }

    public static class Path extends RelationPath {

        public Path(String path) {
            super(path);
        }

        public ProfileInstance.Path profileInstanceByRevisorProfileInstanceId() {
            return new ProfileInstance.Path(pathOf("profileInstanceByRevisorProfileInstanceId"));
        }
    }
}
