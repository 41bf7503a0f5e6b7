/*
 * Exposes the department table as a dataset on the profile's Oracle connection. The constructor
 * builds a fixed two-column select and hands it, with the profile's connection settings, to the
 * parent. get narrows a query over that select to a single department code.
 */
package pt.bratevex.comquest.business.implementations.siges.model;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.Map;

import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.profiles.AbstractSiGESProfile;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

public class DepartamentosDataSet extends OracleDataSet {

    /**
     * The query string must exist before the parent constructor runs, so it comes from a static
     * method rather than from instance state.
     */
    public DepartamentosDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
        super(
                profile.getDatabaseURL(),
                profile.getDatabaseUserName(),
                profile.getDatabasePassword(),
                profile.getDatabaseDatasource(),
                DepartamentosDataSet.getDepartamentosQuery(profile, null)
        );
    }
    
    @Override
    public GenericBeanAttributes get(String id) throws DataSetException {
        
        Query<GenericBeanAttributes> query = this.query();
        
        // The whole id string is used as the department code, with no splitting.
        query.addFilter(new Filter("cd_depart", FilterType.EQUALS, id));
        
        return query.singleValue();
    }

    protected static String getDepartamentosQuery(AbstractSiGESProfile profile, Map<String, String> calcFields) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException {
        // Only the code and description are selected, so records returned by get carry just these
        // two columns.
        String query = "select cd_depart, ds_depart from tbdepart";        
        return query;
    }
}
