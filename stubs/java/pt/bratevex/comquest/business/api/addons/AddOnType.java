// Stand-in for the host platform's AddOnType: the kind of a survey add-on.
package pt.bratevex.comquest.business.api.addons;

public enum AddOnType {
    CUSTOM
}
