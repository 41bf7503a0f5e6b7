// Stand-in for the host platform's IProfile: a profile definition that gives profile instances for an account.
package pt.bratevex.comquest.business.api.interfaces;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.Map;

import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.utils.common.IBeanAttributes;

public interface IProfile<T extends IBeanAttributes> {

    String getID();

    String getDescription();

    IProfileInstance<T> getInstance(Long accountID, String businessKey) throws DefinitionClassNotAnnotated, DataSetException, SQLException,
            PropertyVetoException;

    IProfileInstance<T> getInstance(Long accountID, Map<String, String> businessKey) throws DefinitionClassNotAnnotated, DataSetException,
            SQLException, PropertyVetoException;
}
