// Stand-in for the host platform's ComQuestDataBO: the ComQuest data stage, named in AJAX events.
package pt.bratevex.comquest.entities;

public class ComQuestDataBO {
}
