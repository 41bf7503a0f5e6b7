// Stand-in for the host platform's IProfileGenerator: yields business instances for a profile instance.
package pt.bratevex.comquest.business.api.interfaces;

import pt.bratevex.utils.common.IBeanAttributes;

public interface IProfileGenerator<A extends IBeanAttributes, P extends IProfile<? extends IBeanAttributes>, B extends IBeanAttributes> {
}
