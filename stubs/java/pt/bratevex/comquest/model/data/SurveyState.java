// Stand-in for the host platform's SurveyState entity: the state of a survey instance.
package pt.bratevex.comquest.model.data;

public class SurveyState {

    private Long id;

    public SurveyState() {
    }

    public SurveyState(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
