// Stand-in for the host platform's ComQuestFactory: the Hibernate session of the ComQuest database.
package pt.bratevex.comquest.model;

import org.hibernate.Session;

public class ComQuestFactory {

    public static Session getSession() {
        throw new UnsupportedOperationException("ComQuestFactory.getSession: waits for the platform database issue");
    }

    /**
     * Returns true if a transaction was already active.
     */
    public static boolean openTransaction() {
        throw new UnsupportedOperationException("ComQuestFactory.openTransaction: waits for the platform database issue");
    }
}
