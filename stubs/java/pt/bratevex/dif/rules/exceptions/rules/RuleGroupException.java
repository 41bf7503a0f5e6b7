// Stand-in for the host platform's RuleGroupException: checked error of a rule group.
package pt.bratevex.dif.rules.exceptions.rules;

public class RuleGroupException extends Exception {

    private static final long serialVersionUID = 1L;

    public RuleGroupException(Throwable cause) {
        super(cause);
    }
}
