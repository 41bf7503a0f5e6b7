/*
 * Builds an Oracle data set of individuals by joining entity-individual links with the individual
 * table. Both constructors end in the four-string one. That constructor builds the SELECT
 * statement through the static helper and passes it to OracleDataSet. The helper collects each
 * table's columns in turn, aliases them as ei and i, and optionally appends calculated columns.
 * get filters the base query by id_individuo and returns one row.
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
 * Conjunto de Dados representando individuos do modelo SIGES
 *
 */
public class EntidadesDataSet extends OracleDataSet {

    /**
     * Delegates with the profile's connection settings, so both constructors share one query.
     */
    public EntidadesDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
        this(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), profile.getDatabaseDatasource());
    }
    
    public EntidadesDataSet(String url, String username, String password, String datasource) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
    	// Index 1 of the stack trace is this constructor's frame, which supplies the declaring
    	// class name before super() has run. Passing null for calcFields means no calculated
    	// columns.
    	super(url, username, password, datasource, getEntidadeQuery(Thread.currentThread().getStackTrace()[1].getClassName(), url, username, password, null));
    }

    /**
     * allFields gains the t_entidade_individuo columns before t_individuo is looked up. This order
     * lets the second lookup see the first table's columns.
     */
    protected static String getEntidadeQuery(String dataSetClassID, String url, String username, String password, Map<String, String> calcFields) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException {

        List<String> allFields = new ArrayList<String>();

        List<String> entidadeIndividuoFields = getTableFieldsWithoutDuplicates(url, username, password, "cxa.t_entidade_individuo", EntidadesDataSet.class.getSimpleName(), allFields);
        allFields.addAll(entidadeIndividuoFields);

        // The ei alias is applied to the returned list only; allFields keeps the unaliased names
        // used by later lookups.
        entidadeIndividuoFields = addAliasToFieldNames(dataSetClassID, entidadeIndividuoFields, "ei");

        String endFields = getCalcFieldsSelectQueryPart(calcFields);
        
        List<String> individuoFields = getTableFieldsWithoutDuplicates(url, username, password, "siges.t_individuo", FuncionariosDataSet.class.getSimpleName(), allFields);
        allFields.addAll(individuoFields);
        individuoFields = addAliasToFieldNames(dataSetClassID, individuoFields, "i");
        
        if (StringUtils.isNotBlank(endFields)){
        	endFields = ", " + endFields;
        }

        // select distinct collapses identical selected rows, so one individual linked to the same
        // entity columns several times appears once. The WHERE condition acts as an inner join, so
        // links with no individual are dropped.
        String query = "select distinct " + CollectionUtils.listToCommaSeparatedString(entidadeIndividuoFields) + ", "+ 
        				CollectionUtils.listToCommaSeparatedString(individuoFields) + getCalcFieldsSelectQueryPart(calcFields) +
        				" from entidade_individuo ei, individuo i where i.id_individuo = ei.id_individuo";

        return query;
    }

    @Override
    public GenericBeanAttributes get(String id) throws DataSetException {
        Query<GenericBeanAttributes> query = this.query();
        // The id argument is compared against id_individuo, so callers pass an individual's
        // identifier.
        query.addFilter(new Filter("id_individuo", FilterType.EQUALS, id));
        return query.singleValue();
    }
}
