// Stand-in for the host platform's SurveyInstance entity: one survey sent to one profile instance.
package pt.bratevex.comquest.model.data;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.Proxy;

import pt.bratevex.dif.model.dataset.RelationPath;

@Entity
@Table(name = "SURVEY_INSTANCE", schema = "COMQUEST")
@Proxy(lazy = false)
public class SurveyInstance {

    @Id
    @SequenceGenerator(name = "SurveyInstance_ID", sequenceName = "COMQUEST.SEQ_ID", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SurveyInstance_ID")
    private Long id;

    @ManyToOne
    @JoinColumn(name = "SURVEY_ID")
    @Fetch(FetchMode.SELECT)
    private Survey survey;

    @ManyToOne
    @JoinColumn(name = "PROFILE_INSTANCE_ID")
    @Fetch(FetchMode.SELECT)
    private ProfileInstance profileInstance;

    @ManyToOne
    @JoinColumn(name = "STATE_ID")
    @Fetch(FetchMode.SELECT)
    private SurveyState surveyState;

    private String title;

    @Column(name = "BUSINESS_KEY")
    private String businessKey;

    @Column(name = "BUSINESS_DATA")
    private String businessData;

    @Column(name = "FILL_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fillDate;

    @Column(name = "WELCOME_TEXT")
    private String welcomeText;

    public static Path FK() {
        return new Path("");
    }

    public Long getId() {
        return id;
    }

    public Survey getSurvey() {
        return survey;
    }

    public ProfileInstance getProfileInstance() {
        return profileInstance;
    }

    public SurveyState getSurveyState() {
        return surveyState;
    }

    public void setSurveyState(SurveyState surveyState) {
        this.surveyState = surveyState;
    }

    public String getTitle() {
        return title;
    }

    public String getBusinessKey() {
        return businessKey;
    }

    public String getWelcomeText() {
        return welcomeText;
    }

    public void setWelcomeText(String welcomeText) {
        this.welcomeText = welcomeText;
    }

    public static class Path extends RelationPath {

        public Path(String path) {
            super(path);
        }

        public ProfileInstance.Path profileInstance() {
            return new ProfileInstance.Path(pathOf("profileInstance"));
        }

        public Survey.Path survey() {
            return new Survey.Path(pathOf("survey"));
        }

        public String ID() {
            return pathOf("id");
        }
    }
}
