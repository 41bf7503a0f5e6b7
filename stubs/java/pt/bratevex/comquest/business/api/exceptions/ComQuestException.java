// Stand-in for the host platform's ComQuestException: checked error of the ComQuest API.
package pt.bratevex.comquest.business.api.exceptions;

public class ComQuestException extends Exception {

    private static final long serialVersionUID = 1L;

    public ComQuestException(Throwable cause) {
        super(cause);
    }
}
