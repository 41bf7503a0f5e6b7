// Stand-in for the host platform's ProcessedEmails: the e-mails chosen for an instance and why others were left out.
package pt.bratevex.comquest.business.api.objects;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProcessedEmails {

    private ConsentStatus status;

    private final Map<String, String> mails = new LinkedHashMap<String, String>();

    private final List<String> missingEmailFields = new ArrayList<String>();

    private final Map<String, String> noConsentEmailFields = new LinkedHashMap<String, String>();

    private boolean sentOnlyFirstSuccessfullEmail;

    public ConsentStatus getStatus() {
        return status;
    }

    public void setStatus(ConsentStatus status) {
        this.status = status;
    }

    /** Queues the address of the field; a blank address is no mail to send and is not queued. */
    public void addMail(String field, String address) {
        if (address != null && !address.trim().isEmpty()) {
            mails.put(field, address);
        }
    }

    public Map<String, String> getMails() {
        return mails;
    }

    public boolean hasMailsToSend() {
        return !mails.isEmpty();
    }

    public void reportMissingEmail(String field, String address) {
        missingEmailFields.add(field);
    }

    public List<String> getMissingEmailFields() {
        return missingEmailFields;
    }

    public void reportNoConsentForEmail(String field, String address, String consentID) {
        noConsentEmailFields.put(field, consentID);
    }

    public Map<String, String> getNoConsentEmailFields() {
        return noConsentEmailFields;
    }

    public boolean getSentOnlyFirstSuccessfullEmail() {
        return sentOnlyFirstSuccessfullEmail;
    }

    public void setSentOnlyFirstSuccessfullEmail(boolean sentOnlyFirstSuccessfullEmail) {
        this.sentOnlyFirstSuccessfullEmail = sentOnlyFirstSuccessfullEmail;
    }
}
