// Stand-in for the host platform's SurveyState entity: the state of a survey instance.
package pt.bratevex.comquest.model.data;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.Proxy;

@Entity
@Table(name = "SURVEY_STATE", schema = "COMQUEST")
@Proxy(lazy = false)
public class SurveyState {

    @Id
    private Long id;

    public SurveyState() {
    }

    public Long getId() {
        return id;
    }
}
