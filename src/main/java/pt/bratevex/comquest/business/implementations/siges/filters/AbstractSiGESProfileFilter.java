/*
 * Exposes the columns of a SiGES Oracle dataset as the parameters of a profile filter and turns
 * the chosen parameter values into conditions on a validation query. Subclasses supply the dataset
 * through getDataSet, which every other method here reads. applyValidationQueryJoins registers the
 * dataset's attribute definitions, with the SQL of its calculated fields, on the query.
 * applyValidationQueryFilters then looks those definitions up when it writes conditions into the
 * SQL text. Attribute definitions are built once per database URL and filter ID and kept in a
 * static cache shared by all instances.
 */
package pt.bratevex.comquest.business.implementations.siges.filters;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.api.impl.AbstractProfileFilterAccountImpl;
import pt.bratevex.comquest.business.api.objects.AttributeDefinition;
import pt.bratevex.comquest.business.api.objects.FilterParameter;
import pt.bratevex.comquest.business.api.objects.ParameterDefintion;
import pt.bratevex.comquest.business.implementations.siges.profiles.AbstractSiGESProfile;
import pt.bratevex.comquest.config.ComQuestConfiguration;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.dif.model.sql.IQuerySQLDataSetInternal;
import pt.bratevex.dif.model.sql.QuerySQLDataSet;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.common.collections.CaseInsensitiveHashMap;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * Abstract SIGES implementation of {@link AbstractProfileFilterAccountImpl}.
 * <p>
 * The filter is backed by an {@link OracleDataSet}, whose attributes are exposed as the filter parameters.
 * @param <T> the profile that this class implements 
 * 
 */
public abstract class AbstractSiGESProfileFilter<T extends AbstractSiGESProfile> extends AbstractProfileFilterAccountImpl<GenericBeanAttributes, T,GenericBeanAttributes> {

    /**
     * Static cache of parameter definitions, shared across every subclass and instance. It is
     * keyed by "databaseURL|AttrDefs|filterID", and both levels are case-insensitive maps.
     */
    static Map<String, CaseInsensitiveHashMap<AttributeDefinition>> cachedAttributeDefenitions = new CaseInsensitiveHashMap<CaseInsensitiveHashMap<AttributeDefinition>>();

    /**
     * Parameters arrive as groups, keyed by Integer. Conditions inside a group are joined with
     * AND, and the groups are joined with OR. With a table alias, this condition is appended to
     * the query's SQL text; otherwise the generic FilterParameter path applies it.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public Query<? extends IBeanAttributes> applyValidationQueryFilters(Query<? extends IBeanAttributes> query, Map<Integer, List<FilterParameter>> parameters) throws DataSetException, DefinitionClassNotAnnotated, SQLException, PropertyVetoException, ConfigurationException 
    {
        
        // Only a QuerySQLDataSet exposes SQL text that can be extended; any other query kind goes
        // through the generic path.
        if (query instanceof QuerySQLDataSet) 
        {   
            OracleDataSet dataset = getDataSet();
            QuerySQLDataSet sqlQuery = (QuerySQLDataSet) query;
        
            // getTableAlias returns null in this class, so the hand-built SQL branch runs only
            // when a subclass overrides it with a non-blank alias.
            if (StringUtils.isNotBlank(getTableAlias())) 
            { 

                //If we have a table alias defined, we need to check this.
                List<String> groupsSQL = new ArrayList<String>();
                // Only the map values are used; the Integer keys never reach the SQL, and group
                // order follows the map's iteration order.
                for (List<FilterParameter> groupFilterParameters : parameters.values()) 
                {
                    
                    List<String> groupFilters = new ArrayList<String>();
                    for (FilterParameter parameter : groupFilterParameters) 
                    {
                        // Calculated fields are not in the query's own definitions, so the lookup
                        // falls back to the additional definitions that applyValidationQueryJoins
                        // registers; the joins must be applied first for those keys to resolve.
                        pt.bratevex.dif.model.dataset.AttributeDefinition attrDef = (pt.bratevex.dif.model.dataset.AttributeDefinition) sqlQuery.getAttributesDefinition().get(parameter.getKey());
                        
                        if(attrDef == null) 
                        {
                            attrDef = (pt.bratevex.dif.model.dataset.AttributeDefinition) sqlQuery.getAdditionalAttributesDefinition().get(parameter.getKey());
                        }
                        
                        // A field alias declared by the dataset takes precedence; the table alias
                        // is the fallback for fields without one.
                        String alias = dataset.getFieldAlias(parameter.getKey());
                        
                        if(StringUtils.isBlank(alias)) 
                        {
                            alias = getTableAlias();
                        }
                        String expression = parameter.getModelFilter().getSQLExpresionRepresentation(attrDef, dataset.getSqlDialect(), alias);
                        groupFilters.add(expression);
                    }
                    // Each group is wrapped in parentheses so that its ANDs bind tighter than the
                    // ORs between groups, for example "(a AND b)".
                    String groupExpression = "(" + CollectionUtils.listToSeparatedString(groupFilters, " AND ") + ")";
                    groupsSQL.add(groupExpression);
                }
                ((IQuerySQLDataSetInternal) sqlQuery).setQuerySQL(sqlQuery.getQuerySQL() + " and (" + CollectionUtils.listToSeparatedString(groupsSQL, " OR ") + ")");
            } 
            else 
            { 
                //If we do not, go the usual way
                FilterParameter.applyFilterParametersToQuery(query, parameters);
            }
        } 
        else 
        { //If we do not, go the usual way
            FilterParameter.applyFilterParametersToQuery(query, parameters);
        }
        return query;
    }
    
    /**
     * Registers the dataset attribute definitions (with the SQL expressions of its calculated fields) as additional
     * attributes of the query, then applies the joins of the concrete filter.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public final Query<? extends IBeanAttributes> applyValidationQueryJoins(Query<? extends IBeanAttributes> query) throws DataSetException, DefinitionClassNotAnnotated, SQLException, PropertyVetoException, ConfigurationException 
    {
        
        // The parent's joins are applied before the dataset definitions are added, and the
        // subclass hook runs last.
        super.applyValidationQueryJoins(query);
        
        QuerySQLDataSet sqlQuery = (QuerySQLDataSet) query;
        OracleDataSet dataset = getDataSet();
    
        // A case-insensitive map is used so that calculated-field keys find their definitions
        // regardless of letter case.
        CaseInsensitiveHashMap<pt.bratevex.dif.model.dataset.AttributeDefinition> fieldsAttrDef = new CaseInsensitiveHashMap<pt.bratevex.dif.model.dataset.AttributeDefinition>();
        fieldsAttrDef.putAll(dataset.getAttributesDefinition());
        
        // Each calculated field gets its SQL expression, so filters on it render that expression
        // instead of a plain column name.
        for(java.util.Map.Entry<String, String> calc : dataset.getCalcFields().entrySet()) 
        {
            fieldsAttrDef.get(calc.getKey()).setSqlExpression(calc.getValue());
        }
        
        sqlQuery.addAdditionalAttributesDefinition(fieldsAttrDef, false, getTableAlias());
        
        // Subclasses add their own joins through this hook, because the method itself is final.
        return internalApplyValidationQueryJoins(query);
    }
    
    public Map<String, AttributeDefinition> getAttributeDefinitions() throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException 
    {

        OracleDataSet dataset = getDataSet();

        // For example, URL "jdbc:x" and ID "F1" give the key "jdbc:x|AttrDefs|F1", so the same
        // filter on two databases is cached separately.
        String UID = dataset.getDatabaseURL() + "|AttrDefs|" + this.getID();
        CaseInsensitiveHashMap<AttributeDefinition> defs = cachedAttributeDefenitions.get(UID);
        if (defs == null) 
        {
            defs = new CaseInsensitiveHashMap<AttributeDefinition>();
            // If reading the definitions fails, the failure is thrown as a DataSetException and
            // nothing is cached. The next call tries again.
            try 
            {
                for (pt.bratevex.dif.model.dataset.AttributeDefinition modelDef : dataset.getAttributesDefinition().values()) 
                {
                    // Definitions are keyed by the dataset's original ID and keep only its name
                    // and description.
                    defs.put(modelDef.getOriginalID(), new AttributeDefinition(modelDef.getName(), modelDef.getDescription()));
                }
                cachedAttributeDefenitions.put(UID, defs);
            } 
            catch (Exception e) 
            {
                throw new DataSetException(e);
            }
        }
        return defs;
    }
    
    /**
     * Every public method here depends on this dataset, including the cache key, which uses its
     * database URL.
     */
    abstract protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException;

    public List<String> getParameterKeys() throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException 
    {
        // The keys come from the cached definitions, so they carry the original IDs of the dataset
        // attributes.
        return new ArrayList<String>(getAttributeDefinitions().keySet());
    }
    
    public Map<String,ParameterDefintion> getParameters() throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException 
    {
        Map<String, ParameterDefintion> parameters = new HashMap<String, ParameterDefintion>();
        
        for(Map.Entry<String,AttributeDefinition> attr : getAttributeDefinitions().entrySet()) 
        {
            
            // When an attribute has no description, its key is converted from camelCase to
            // readable text as the label.
            parameters.put(attr.getKey(), new ParameterDefintion(attr.getKey(), StringUtils.isBlank(attr.getValue().getDescription()) ? StringUtils.camelCaseToString(attr.getKey()) : attr.getValue().getDescription()));
            
        }
        return parameters;
    }

    /**
     * Returning null keeps applyValidationQueryFilters on the generic FilterParameter path.
     */
    public String getTableAlias() 
    {
        return null;
    }

    public boolean hasValidationByQuery() 
    {
        return true;
    }
    
    /**
     * By default no extra joins are added and the query is returned unchanged.
     */
    protected Query<? extends IBeanAttributes> internalApplyValidationQueryJoins(Query<? extends IBeanAttributes> query) throws DataSetException 
    {
        
        return query;
    }
    
    public boolean isActive() throws ConfigurationException 
    {
        // The filter is active only while the SiGES module is switched on in the configuration.
        return ComQuestConfiguration.getInstance().getActivateModuleSIGES();
    }

}
