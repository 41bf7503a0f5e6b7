// Stand-in for the host platform's SurveyStateChange: the survey events an add-on can act on.
package pt.bratevex.comquest.business.api.addons;

public enum SurveyStateChange {
    FILL,
    INSTANCE_CREATION_ON_EACH,
    INSTANCE_CREATION_AFTER_ALL_GENERATOR_INSTANCES_ON_EACH
}
