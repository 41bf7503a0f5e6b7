// Stand-in for the host platform's ITargetInstance: a survey target, its profile instances and their generated business instances.
package pt.bratevex.comquest.business.api.interfaces;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.Collection;

import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.model.data.TargetGenerator;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.utils.common.IBeanAttributes;

public interface ITargetInstance<B extends IBeanAttributes, P extends IProfile<B>, I extends IProfileInstance<B>> {

    Collection<TargetGenerator> getTargetGenerators();

    Long countGeneratedList(ITargetBusinessExecutor<B> executor) throws DefinitionClassNotAnnotated, DataSetException, SQLException,
            PropertyVetoException;

    void processList(ITargetBusinessExecutor<B> executor, boolean b1, boolean b2, boolean b3) throws DefinitionClassNotAnnotated,
            DataSetException, SQLException, PropertyVetoException;
}
