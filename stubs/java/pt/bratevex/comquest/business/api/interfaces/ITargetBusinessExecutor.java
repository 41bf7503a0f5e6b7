// Stand-in for the host platform's ITargetBusinessExecutor: called for each business instance of a target.
package pt.bratevex.comquest.business.api.interfaces;

import java.util.List;

import pt.bratevex.comquest.business.api.impl.AbstractProfileSQLDataSetImpl;
import pt.bratevex.comquest.model.data.SurveyInstance;
import pt.bratevex.comquest.model.data.TargetGenerator;
import pt.bratevex.utils.common.IBeanAttributes;

public interface ITargetBusinessExecutor<B extends IBeanAttributes> {

    boolean execute(B businessInstance, IProfileInstance<B> profileInstance, ITargetInstance<B, IProfile<B>, IProfileInstance<B>> targetInstance,
            IProfileGeneratorAccount<? extends IBeanAttributes, AbstractProfileSQLDataSetImpl, ? extends IBeanAttributes> profileGeneratorInstance,
            IBeanAttributes profileGeneratorBeanInstance, TargetGenerator targetGenerator, List<SurveyInstance> generatedInstances);

    void reportBusinessInstancePass(B businessInstance);
}
