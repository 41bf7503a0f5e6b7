// Stand-in for the host platform's SurveyStates: the known survey instance states and their ids (COMQUEST.SURVEY_STATE).
package pt.bratevex.comquest.business.utils;

import pt.bratevex.comquest.model.ComQuestFactory;
import pt.bratevex.comquest.model.data.SurveyState;

public enum SurveyStates {
    FILLED(4L),
    CLOSED(5L),
    INVALIDATED(6L);

    private final Long id;

    private SurveyStates(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    /** The SurveyState entity of the id, or null when there is none. */
    public static SurveyState getSurveyState(Long id) {
        return (SurveyState) ComQuestFactory.getSession().get(SurveyState.class, id);
    }
}
