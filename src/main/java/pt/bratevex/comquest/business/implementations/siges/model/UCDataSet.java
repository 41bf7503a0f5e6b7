/*
 * Gives access to subject rows, keyed by a single cd_discip value. Both constructors end in the
 * four-string one, which builds a select over every column of cse.t_tbdiscip under the alias d and
 * passes it to OracleDataSet. get adds one equality filter to a fresh query() and returns its
 * single row. The select can be built from plain connection settings, without a profile.
 */
package pt.bratevex.comquest.business.implementations.siges.model;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.profiles.AbstractSiGESProfile;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * Datasets for the TBDiscip table
 */
public class UCDataSet extends OracleDataSet {

    /**
     * Default constructor
     * 
     * @param profile
     * @throws DefinitionClassNotAnnotated
     * @throws SQLException
     * @throws PropertyVetoException
     * @throws DataSetException
     * @throws ConfigurationException
     */
    public UCDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
        // Delegates so that profile-based and settings-based callers both go through the same
        // query building.
        this(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), profile.getDatabaseDatasource());
    }
    
    public UCDataSet(String url, String username, String password, String datasource) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
        // Frame 1 is this four-argument constructor even when the profile constructor started the
        // call, and both belong to UCDataSet, so the dataset ID is the same either way.
        super(url, username, password, datasource, getUCQuery(Thread.currentThread().getStackTrace()[1].getClassName(), url,
                username, password, null));
    }

    /**
     * Takes raw connection strings rather than a profile, so the four-string constructor can call
     * it. For that reason it does not declare ConfigurationException.
     */
    protected static String getUCQuery(String dataSetClassID, String url, String username, String password, Map<String, String> calcFields) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException {
        //Keep a list of all fields to check for duplications
        List<String> allFields = new ArrayList<>();
        //Add UCFields
        List<String> tbdiscipFields = getTableFieldsWithoutDuplicates(url, username, password, "cse.t_tbdiscip",
                UCDataSet.class.getSimpleName(), allFields);
        
        allFields.addAll(tbdiscipFields);
        
        //Add table alias
        tbdiscipFields = addAliasToFieldNames(dataSetClassID, tbdiscipFields, "d");
        
        //Generate query
        String endFields = getCalcFieldsSelectQueryPart(calcFields);
        // A non-blank calculated part such as "X as Y" becomes ", X as Y", giving "select <d
        // columns>, X as Y from tbdiscip d". A blank part stays as it is, so no stray comma
        // appears before FROM.
        if (StringUtils.isNotBlank(endFields)) {
            endFields = ", " + endFields;
        }
        String query = "select " + CollectionUtils.listToCommaSeparatedString(tbdiscipFields) + endFields + " from tbdiscip d";        
        return query;
    }
    
    @Override
    public GenericBeanAttributes get(String id) throws DataSetException {
        // The id is used whole, with no splitting, as the cd_discip value.
        Query<GenericBeanAttributes> query = query();
        // id is the cd_discip, the key of the uc profile.
        query.addFilter(new Filter("cd_discip", FilterType.EQUALS, id));
        // The single row is returned from a query filtered only on cd_discip.
        return query.singleValue();
    }
}
