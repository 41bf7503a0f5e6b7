// Stand-in for the host platform's ILOVInstance: a list of values for one profile instance.
package pt.bratevex.comquest.business.api.interfaces;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.Map;

import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.dif.model.dataset.DataSetException;

public interface ILOVInstance {

    Map<String, String> getItems(String language) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException;
}
