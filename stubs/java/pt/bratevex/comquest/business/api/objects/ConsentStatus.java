// Stand-in for the host platform's ConsentStatus: the personal e-mail consent state of an instance.
package pt.bratevex.comquest.business.api.objects;

public enum ConsentStatus {
    ENABLED_FOR_ALL,
    DISABLED_FOR_ALL,
    CONSENT_GRANTED,
    CONSENT_NOT_GRANTED
}
