// Stand-in for the host platform's Answer entity: an answer of a survey instance, which can be disabled.
package pt.bratevex.comquest.model.data;

import pt.bratevex.dif.model.dataset.RelationPath;

public class Answer {

    private Long id;

    private SurveyInstance surveyInstance;

    private Character isEnabled;

    public static Path FK() {
        return new Path("");
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public SurveyInstance getSurveyInstance() {
        return surveyInstance;
    }

    public void setSurveyInstance(SurveyInstance surveyInstance) {
        this.surveyInstance = surveyInstance;
    }

    public Character getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(Character isEnabled) {
        this.isEnabled = isEnabled;
    }

    public static class Path extends RelationPath {

        public Path(String path) {
            super(path);
        }

        public SurveyInstance.Path surveyInstance() {
            return new SurveyInstance.Path(pathOf("surveyInstance"));
        }
    }
}
