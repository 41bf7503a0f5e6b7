// Stand-in for the host platform's SurveyInstanceRevisor entity: links a survey instance to a revisor instance.
package pt.bratevex.comquest.model.data;

import pt.bratevex.dif.model.dataset.RelationPath;
import pt.bratevex.dif.model.hibernate.HibernateDataSet;

public class SurveyInstanceRevisor {

    private Long id;

    private SurveyInstance surveyInstance;

    private SurveyRevisorInstance surveyRevisorInstance;

    public static Path FK() {
        return new Path("");
    }

    public static HibernateDataSet<SurveyInstanceRevisor> getDataSetInstance() {
        return new HibernateDataSet<SurveyInstanceRevisor>(SurveyInstanceRevisor.class);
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

    public SurveyRevisorInstance getSurveyRevisorInstance() {
        return surveyRevisorInstance;
    }

    public void setSurveyRevisorInstance(SurveyRevisorInstance surveyRevisorInstance) {
        this.surveyRevisorInstance = surveyRevisorInstance;
    }

    public static class Path extends RelationPath {

        public Path(String path) {
            super(path);
        }

        public SurveyInstance.Path surveyInstance() {
            return new SurveyInstance.Path(pathOf("surveyInstance"));
        }

        public SurveyRevisorInstance.Path surveyRevisorInstance() {
            return new SurveyRevisorInstance.Path(pathOf("surveyRevisorInstance"));
        }
    }
}
