// Stand-in for the host platform's SurveyInstance entity: one survey sent to one profile instance.
package pt.bratevex.comquest.model.data;

import pt.bratevex.dif.model.dataset.RelationPath;

public class SurveyInstance {

    private Long id;

    private Survey survey;

    private ProfileInstance profileInstance;

    private SurveyState surveyState;

    private String title;

    private String welcomeText;

    public static Path FK() {
        return new Path("");
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Survey getSurvey() {
        return survey;
    }

    public void setSurvey(Survey survey) {
        this.survey = survey;
    }

    public ProfileInstance getProfileInstance() {
        return profileInstance;
    }

    public void setProfileInstance(ProfileInstance profileInstance) {
        this.profileInstance = profileInstance;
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

    public void setTitle(String title) {
        this.title = title;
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
