/*
 * Keeps the standard RGPD application behaviour, changing only the default configuration ID, which
 * it reports as "siges".
 */
package pt.bratevex.comquest.business.implementations.siges.ioc;

import pt.bratevex.dif.rgpd.api.RGPDApplicationStandardBehaviour;

public class RGPDApplicationComQuestSIGESBehaviour extends RGPDApplicationStandardBehaviour
{

	public RGPDApplicationComQuestSIGESBehaviour()
	{
		super();
	}

	public String getConfigurationsDefaultID() {
		return "siges";
	}
	
}
