// Stand-in for the host platform's SurveyInstanceRevisor entity: links a survey instance to a revisor instance.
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
import pt.bratevex.dif.model.hibernate.HibernateDataSet;

@Entity
@Table(name = "SURVEY_INSTANCE_REVISOR", schema = "COMQUEST")
@Proxy(lazy = false)
public class SurveyInstanceRevisor {

    @Id
    @SequenceGenerator(name = "SurveyInstanceRevisor_ID", sequenceName = "COMQUEST.SEQ_ID", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SurveyInstanceRevisor_ID")
    private Long id;

    @ManyToOne
    @JoinColumn(name = "SURVEY_INSTANCE_ID")
    @Fetch(FetchMode.SELECT)
    private SurveyInstance surveyInstance;

    @ManyToOne
    @JoinColumn(name = "SURVEY_REVISOR_INSTANCE_ID")
    @Fetch(FetchMode.SELECT)
    private SurveyRevisorInstance surveyRevisorInstance;

    public static Path FK() {
        return new Path("");
    }

    public static HibernateDataSet<SurveyInstanceRevisor> getDataSetInstance() {
        return new HibernateDataSet<SurveyInstanceRevisor>(SurveyInstanceRevisor.class);
    }

    public SurveyRevisorInstance getSurveyRevisorInstance() {
        return surveyRevisorInstance;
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
