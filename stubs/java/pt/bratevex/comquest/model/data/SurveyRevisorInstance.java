// Stand-in for the host platform's SurveyRevisorInstance entity: a revisor's profile instance and its validator's.
package pt.bratevex.comquest.model.data;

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
@Table(name = "SURVEY_REVISOR_INSTANCE", schema = "COMQUEST")
@Proxy(lazy = false)
public class SurveyRevisorInstance {

    @Id
    @SequenceGenerator(name = "SurveyRevisorInstance_ID", sequenceName = "COMQUEST.SEQ_ID", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SurveyRevisorInstance_ID")
    private Long id;

    @ManyToOne
    @JoinColumn(name = "REVISOR_PROFILE_INSTANCE_ID")
    @Fetch(FetchMode.SELECT)
    private ProfileInstance profileInstanceByRevisorProfileInstanceId;

    @ManyToOne
    @JoinColumn(name = "VALIDATOR_PROFILE_INSTANCE_ID")
    @Fetch(FetchMode.SELECT)
    private ProfileInstance profileInstanceByValidatorProfileInstanceId;

    public ProfileInstance getProfileInstanceByRevisorProfileInstanceId() {
        return profileInstanceByRevisorProfileInstanceId;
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
