// Stand-in for the host platform's IRGPDApplicationBehaviour: how an application applies RGPD consents.
package pt.bratevex.dif.rgpd.api;

public interface IRGPDApplicationBehaviour {

    String getConfigurationsDefaultID();
}
