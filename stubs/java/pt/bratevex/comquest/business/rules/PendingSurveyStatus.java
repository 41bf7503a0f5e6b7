// Stand-in for the host platform's PendingSurveyStatus: the pending-survey state a rule reports for a survey.
package pt.bratevex.comquest.business.rules;

public class PendingSurveyStatus {
}
