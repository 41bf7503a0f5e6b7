// Stand-in for the host platform's LOVScope: what a list of values belongs to.
package pt.bratevex.comquest.business.api.objects;

public enum LOVScope {
    PROFILE
}
