// Stand-in for the host platform's AbstractProfileGeneratorSurveyAnswers: yields business instances from the answers to the surveys its parameters name.
package pt.bratevex.comquest.business.api.generators;

import java.util.List;
import java.util.Map;

import pt.bratevex.comquest.business.api.interfaces.IProfile;
import pt.bratevex.comquest.business.api.interfaces.IProfileGenerator;
import pt.bratevex.comquest.business.api.interfaces.IProfileGeneratorAccount;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

public abstract class AbstractProfileGeneratorSurveyAnswers<P extends IProfile<? extends IBeanAttributes>> implements
        IProfileGeneratorAccount<GenericBeanAttributes, P, GenericBeanAttributes> {

    protected abstract Map<String, String> getGeneratorQueryProfileAttributeMatch();

    protected abstract List<Class<? extends IProfileGenerator<? extends IBeanAttributes, ? extends IProfile<? extends IBeanAttributes>, ? extends IBeanAttributes>>> initializeChildProfileGenerators();

    public abstract boolean isActive() throws ConfigurationException;
}
