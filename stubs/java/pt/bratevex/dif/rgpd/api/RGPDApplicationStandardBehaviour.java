// Stand-in for the host platform's RGPDApplicationStandardBehaviour: the default RGPD behaviour.
package pt.bratevex.dif.rgpd.api;

public class RGPDApplicationStandardBehaviour implements IRGPDApplicationBehaviour {

    public String getConfigurationsDefaultID() {
        return "default";
    }
}
