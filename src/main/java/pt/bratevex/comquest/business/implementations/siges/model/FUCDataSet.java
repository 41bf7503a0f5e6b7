/*
 * Builds an Oracle data set over the FUC table. Each constructor builds the SELECT statement from
 * connection settings and passes it to OracleDataSet. The static helper reads fuc.t_fuc's columns
 * and can append calculated columns after them. get filters that query by id to return one row.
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
import pt.bratevex.utils.config.ConfigurationException;

/**
 * Conjunto de Dados representando FUCs do modelo SiGES
 *
 */
public class FUCDataSet extends OracleDataSet {

    public FUCDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
        // Builds the query inline from the profile's settings instead of delegating to the
        // four-string constructor. Index 1 of the stack trace is this constructor's frame, giving
        // the declaring class name before super() has run.
        super(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), profile.getDatabaseDatasource(), getFUCQuery(Thread.currentThread().getStackTrace()[1].getClassName(), profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), null));
    }
    
    public FUCDataSet(String url, String username, String password, String datasource) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
    	// With calcFields null, the query requests no calculated columns.
    	super(url, username, password, datasource, getFUCQuery(Thread.currentThread().getStackTrace()[1].getClassName(), url, username, password, null));
    }

    /**
     * Only one table is read, so allFields starts empty for the single lookup. The returned
     * columns are used without an alias, unlike the multi-table data sets.
     */
    protected static String getFUCQuery(String dataSetClassID, String url, String username, String password, Map<String, String> calcFields) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException {

        List<String> allFields = new ArrayList<String>();

        List<String> fucFields = getTableFieldsWithoutDuplicates(url, username, password, "fuc.t_fuc", FUCDataSet.class.getSimpleName(), allFields);
        allFields.addAll(fucFields);

        // The calculated-column part is appended directly after the column list. The FROM clause
        // names the table fuc with the alias f.
        String query = "select " + CollectionUtils.listToCommaSeparatedString(fucFields) + getCalcFieldsSelectQueryPart(calcFields) +
        		" from fuc f";

        return query;
    }

    @Override
    public GenericBeanAttributes get(String id) throws DataSetException {
        Query<GenericBeanAttributes> query = this.query();
        // Equality filter on column id; singleValue returns the matching row.
        query.addFilter(new Filter("id", FilterType.EQUALS, id));
        return query.singleValue();
    }
}
