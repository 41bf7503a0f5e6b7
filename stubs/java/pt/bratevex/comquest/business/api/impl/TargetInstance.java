// Stand-in for the host platform's target engine: a target's profile instances, kept by its filters, and their generated business instances.
package pt.bratevex.comquest.business.api.impl;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pt.bratevex.comquest.business.api.ComQuestAPI;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.api.interfaces.IProfile;
import pt.bratevex.comquest.business.api.interfaces.IProfileGenerator;
import pt.bratevex.comquest.business.api.interfaces.IProfileGeneratorAccount;
import pt.bratevex.comquest.business.api.interfaces.IProfileInstance;
import pt.bratevex.comquest.business.api.interfaces.ITargetBusinessExecutor;
import pt.bratevex.comquest.business.api.interfaces.ITargetInstance;
import pt.bratevex.comquest.model.data.SurveyInstance;
import pt.bratevex.comquest.model.data.Target;
import pt.bratevex.comquest.model.data.TargetFilter;
import pt.bratevex.comquest.model.data.TargetGenerator;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.utils.common.IBeanAttributes;

@SuppressWarnings({"unchecked", "rawtypes"})
public class TargetInstance implements ITargetInstance<IBeanAttributes, IProfile<IBeanAttributes>, IProfileInstance<IBeanAttributes>> {

    private final Target target;

    public TargetInstance(Target target) {
        this.target = target;
    }

    public Collection<TargetGenerator> getTargetGenerators() {
        return target.getTargetGenerators();
    }

    /** The profile instances of the target's account profile (one per parameter set of its dataset's rows) that every target filter keeps. */
    public List<AbstractProfileSQLDataSetImpl> getProfileInstances() throws DefinitionClassNotAnnotated, DataSetException, SQLException,
            PropertyVetoException {
        Long accountID = target.getAccountProfile().getAccountId();
        AbstractProfileSQLDataSetImpl profile = (AbstractProfileSQLDataSetImpl) ComQuestAPI.getProfile(target.getAccountProfile().getProfileClassId())
                .getInstance(accountID, new HashMap<String, String>());
        List<AbstractProfileSQLDataSetImpl> instances = new ArrayList<AbstractProfileSQLDataSetImpl>();
        Set<Map<String, String>> parameters = new HashSet<Map<String, String>>();

        for (GenericBeanAttributes row : profile.getDataSet().query().asList()) {
            AbstractProfileSQLDataSetImpl instance = (AbstractProfileSQLDataSetImpl) profile.getInstance(accountID, row.getValuesAsStringMap());
            if (parameters.add(instance.parameters) && isKeptByFilters(instance)) {
                instances.add(instance);
            }
        }
        return instances;
    }

    private boolean isKeptByFilters(AbstractProfileSQLDataSetImpl instance) throws DefinitionClassNotAnnotated, DataSetException, SQLException,
            PropertyVetoException {
        for (TargetFilter targetFilter : target.getTargetFilters()) {
            AbstractProfileFilterAccountImpl filter = DIFIoCRegistry.getRegistry().getImplementation(AbstractProfileFilterAccountImpl.class,
                    targetFilter.getFilterClassId());
            filter.setProfileAccount(instance);
            filter.setParameterList(targetFilter.getParameterList());
            if (!filter.keeps(instance)) {
                return false;
            }
        }
        return true;
    }

    public Long countGeneratedList(ITargetBusinessExecutor<IBeanAttributes> executor) throws DefinitionClassNotAnnotated, DataSetException,
            SQLException, PropertyVetoException {
        if (getTargetGenerators().isEmpty()) {
            return (long) getProfileInstances().size();
        }
        final long[] total = {0};
        processList(new ITargetBusinessExecutor<IBeanAttributes>() {

            public boolean execute(IBeanAttributes businessInstance, IProfileInstance<IBeanAttributes> profileInstance,
                    ITargetInstance<IBeanAttributes, IProfile<IBeanAttributes>, IProfileInstance<IBeanAttributes>> targetInstance,
                    IProfileGeneratorAccount<? extends IBeanAttributes, AbstractProfileSQLDataSetImpl, ? extends IBeanAttributes> generator,
                    IBeanAttributes generatorBeanInstance, TargetGenerator targetGenerator, List<SurveyInstance> generatedInstances) {
                total[0]++;
                return true;
            }

            public void reportBusinessInstancePass(IBeanAttributes businessInstance) {
            }
        }, false, false, false);
        return total[0];
    }

    /**
     * Calls the executor for each business instance that each target generator, with its children, yields for each kept profile
     * instance, then reports the profile instance's pass.
     */
    public void processList(ITargetBusinessExecutor<IBeanAttributes> executor, boolean b1, boolean b2, boolean b3) throws DefinitionClassNotAnnotated,
            DataSetException, SQLException, PropertyVetoException {
        for (AbstractProfileSQLDataSetImpl instance : getProfileInstances()) {
            for (TargetGenerator targetGenerator : getTargetGenerators()) {
                IProfileGeneratorAccount generator = (IProfileGeneratorAccount) DIFIoCRegistry.getRegistry().getImplementation(IProfileGenerator.class,
                        targetGenerator.getGeneratorClassId());
                generator.setParameterList(targetGenerator.getParameterList());
                process(executor, instance, generator, targetGenerator, null);
            }
            executor.reportBusinessInstancePass(instance.getBusinessObject());
        }
    }

    private void process(ITargetBusinessExecutor<IBeanAttributes> executor, AbstractProfileSQLDataSetImpl instance, IProfileGeneratorAccount generator,
            TargetGenerator targetGenerator, IBeanAttributes parent) throws DefinitionClassNotAnnotated, DataSetException, SQLException,
            PropertyVetoException {
        generator.setProfileAccount(instance);
        for (IBeanAttributes row : (List<IBeanAttributes>) generator.getBusinessInstances(parent)) {
            executor.execute(instance.getBusinessObject(), (IProfileInstance) instance, this, generator, row, targetGenerator,
                    new ArrayList<SurveyInstance>());
            List<Class<? extends IProfileGenerator>> children = (List) generator.getChildProfileGenerators();
            for (Class<? extends IProfileGenerator> child : children == null ? new ArrayList<Class<? extends IProfileGenerator>>() : children) {
                try {
                    process(executor, instance, (IProfileGeneratorAccount) child.newInstance(), targetGenerator, row);
                } catch (InstantiationException | IllegalAccessException e) {
                    throw new DataSetException(e);
                }
            }
        }
    }
}
