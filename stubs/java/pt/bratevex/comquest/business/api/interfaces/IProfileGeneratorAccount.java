// Stand-in for the host platform's IProfileGeneratorAccount: a generator taken for one profile instance.
package pt.bratevex.comquest.business.api.interfaces;

import pt.bratevex.utils.common.IBeanAttributes;

public interface IProfileGeneratorAccount<A extends IBeanAttributes, P extends IProfile<? extends IBeanAttributes>, B extends IBeanAttributes> extends
        IProfileGenerator<A, P, B> {
}
