// Stand-in for the host platform's Answer entity: an answer of a survey instance, which can be disabled.
package pt.bratevex.comquest.model.data;

import javax.persistence.Column;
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
@Table(name = "ANSWER", schema = "COMQUEST")
@Proxy(lazy = false)
public class Answer {

    @Id
    @SequenceGenerator(name = "Answer_ID", sequenceName = "COMQUEST.SEQ_ID", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "Answer_ID")
    private Long id;

    @ManyToOne
    @JoinColumn(name = "SURVEY_INSTANCE_ID")
    @Fetch(FetchMode.SELECT)
    private SurveyInstance surveyInstance;

    @Column(name = "IS_ENABLED")
    private Character isEnabled;

    public static Path FK() {
        return new Path("");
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
