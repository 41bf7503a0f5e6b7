// Stand-in for the host platform's IAddOn: a survey add-on.
package pt.bratevex.comquest.business.api.addons;

public interface IAddOn {
}
