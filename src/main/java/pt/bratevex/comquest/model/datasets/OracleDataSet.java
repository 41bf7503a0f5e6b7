/*
 * Oracle-backed SQL dataset that opens its connection through a shared session factory and adds
 * Oracle column comments from the all_col_comments dictionary view to the attribute definitions
 * its superclass detects. Static maps, shared by every instance and subclass, cache column lists
 * per database URL and table, attribute definitions per URL and class simple name, and field
 * aliases per dataset class name. Static helpers prefix field names with a table alias for select
 * lists, record those aliases for getFieldAlias, and list a table's columns minus ones already
 * selected. detectAttributeDefinition relies on the connection and URL the constructor sets.
 */
package pt.bratevex.comquest.model.datasets;

import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.dif.model.dataset.AttributeDefinition;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.jdbc.DatabaseSessionFactory;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.dif.model.sql.SQLDataSet;
import pt.bratevex.dif.model.sql.SQLDialect;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.common.collections.CaseInsensitiveHashMap;

public class OracleDataSet extends SQLDataSet {
    
    /**
     * Keyed by database URL, a colon and the dataset class's simple name, so each class's
     * definitions are detected once per URL and then reused by later instances.
     */
    private static Map<String, CaseInsensitiveHashMap<AttributeDefinition>>    attributeDefinitionCache    = new HashMap<String, CaseInsensitiveHashMap<AttributeDefinition>>();
    /**
     * Because the base query is lower-cased before this marker is searched for, the marker can be
     * written in any case in the query.
     */
    private static final String                                                FROM_TO_PARSE               = "/*from_to_parse*/";
    /**
     * The %1 placeholder is replaced by the upper-cased table name, without schema, in
     * getTableFieldList.
     */
    private static final String                                                FIELD_SEARCH_QUERY          = "select column_name name from all_tab_columns where table_name = '%1'";
    /**
     * Keyed by the dataset class name, each inner map giving a field's alias regardless of the
     * field name's case.
     */
    private static Map<String, CaseInsensitiveHashMap<String>>                 fieldAliases                = new HashMap<String, CaseInsensitiveHashMap<String>>();
    /**
     * Keyed by database URL, then by the table name as given, without its schema prefix.
     */
    private static Map<String, Map<String, List<String>>>                      tableFieldLists             = new HashMap<String, Map<String,List<String>>>();
    
    /**
     * Example: ["id","nome"] with alias "a" gives ["a.id","a.nome"]; an empty list gives an empty
     * list.
     */
    protected static List<String> addAliasToFieldNames(List<String> fieldList, String alias) {
        
        List<String> result = new ArrayList<String>();
        
        for (String field : fieldList) {
            result.add(alias + "." + field);
        }
        return result;
    }    

    /**
     * As {@link #addAliasToFieldNames(List, String)}, recording each field's alias for the dataset class, read back by
     * {@link #getFieldAlias(String)}.
     */
    protected static List<String> addAliasToFieldNames(String dataSetClassID, List<String> fieldList, String alias) {

        if (!fieldAliases.containsKey(dataSetClassID)) {
            fieldAliases.put(dataSetClassID, new CaseInsensitiveHashMap<String>());
        }
        for (String field : fieldList) {
            // A later call for the same class and field overwrites the alias recorded earlier.
            fieldAliases.get(dataSetClassID).put(field, alias);
        }
        return addAliasToFieldNames(fieldList, alias);
    }

    /**
     * As {@link #addAliasToFieldNames(String, List, String)}, each field also named "<fieldsName>_<field>" in the
     * result. The dataset maps fieldsName to its table in {@link #getTableFieldAliasesMappings()}.
     */
    protected static List<String> addAliasToFieldNames(String dataSetClassID, List<String> fieldList, String alias, String fieldsName) {

        List<String> result = new ArrayList<String>();

        for (String field : addAliasToFieldNames(dataSetClassID, fieldList, alias)) {
            // The substring strips the alias and its dot, so alias "c", fieldsName "curso" and
            // field "c.id" give the select item "c.id curso_id".
            result.add(field + " " + fieldsName + "_" + field.substring(alias.length() + 1));
        }
        return result;
    }

    /**
     * Returns null until setCachedAttributesDefinition has stored definitions for this URL and
     * class.
     */
    private static CaseInsensitiveHashMap<AttributeDefinition> getCachedAttributesDefinition(OracleDataSet dataSetInstance) {
        
        return OracleDataSet.attributeDefinitionCache.get(dataSetInstance.getDatabaseURL() + ":" + dataSetInstance.getClass().getSimpleName());
    }
    
    /**
     * Each entry maps a field name to its SQL expression and becomes ", <expression> <name>",
     * ready to append to a select list; {"total" -> "a+b"} gives ", a+b total". A null or empty
     * map gives "".
     */
    public static String getCalcFieldsSelectQueryPart(Map<String, String> calcFields) {
        
        if (calcFields == null) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        
        for (Map.Entry<String, String> calcDef : calcFields.entrySet()) {
            buffer.append(", ");
            buffer.append(calcDef.getValue() + " " + calcDef.getKey());
        }
        
        return buffer.toString();
    }
    
    /**
     * Column names of a table, read from all_tab_columns once per URL and table, then served from
     * tableFieldLists. "ESC.T_ALUNO" is split into schema ESC and table T_ALUNO, and only then is
     * an owner filter added.
     */
    protected static List<String> getTableFieldList(String url, String user, String pass, String tableName) throws SQLException, PropertyVetoException,
            DataSetException {

        String schema = null;
        String table = tableName;
        
        if (tableName.contains(".")) {
            String[] parts = tableName.split("\\.");
            schema = parts[0];
            table  = parts[1];
        }
        
        // The cached list itself is returned, so callers that change it must copy it first, as
        // getTableFieldsWithoutDuplicates does.
        if (OracleDataSet.tableFieldLists.get(url) != null && OracleDataSet.tableFieldLists.get(url).get(table) != null) {
            return OracleDataSet.tableFieldLists.get(url).get(table);
        } else {

            if (!OracleDataSet.tableFieldLists.containsKey(url)) {
                OracleDataSet.tableFieldLists.put(url, new HashMap<String, List<String>>());
            }
            
            List<String> fieldList = new ArrayList<String>();
            DatabaseSessionFactory sessionFactory = DatabaseSessionFactory.getInstance(url, user, pass);
            // literal replacement; quotes are doubled so the names stay inside the SQL string literals
            String query = FIELD_SEARCH_QUERY.replace("%1", table.toUpperCase().replace("'", "''"));
            
            if (schema != null) {
                query = query + " and owner = '" + schema.toUpperCase().replace("'", "''") + "'";
            }
            
            List<GenericBeanAttributes> fields;
            // The connection is closed once asList has gathered the rows, which are read only
            // afterwards.
            try (Connection connection = sessionFactory.getConnection()) {
                fields = (new SQLDataSet(connection, query, SQLDialect.ORACLE)).query().asList();
            }

            for (GenericBeanAttributes field : fields) {
                // "name" is the column alias given in FIELD_SEARCH_QUERY.
                fieldList.add(field.getAttributeAsString("name"));
            }

            // An empty result is cached too, and the null check above then returns that empty list
            // without querying again.
            OracleDataSet.tableFieldLists.get(url).put(table, fieldList);

            return fieldList;
        }
    }
    
    protected static List<String> getTableFieldsWithoutDuplicates(String url, String user, String pass, String tableName, List<String> existingFieldNames) throws SQLException,
            PropertyVetoException, DataSetException {

        // copy so the cached field list is left untouched
        List<String> fields = new ArrayList<String>(getTableFieldList(url, user, pass, tableName));
        // removeAll uses exact string equality, so existing names must match the dictionary's case
        // to be removed.
        fields.removeAll(existingFieldNames);
        return fields;
    }
    
    protected static List<String> getTableFieldsWithoutDuplicates(String url, String user, String pass, String tableName, String dataSetClassName, List<String> existingFieldNames) throws SQLException,
            PropertyVetoException, DataSetException, DefinitionClassNotAnnotated {

        return getTableFieldsWithoutDuplicates(url, user, pass, tableName, existingFieldNames);
    }

    private static void setCachedAttributesDefinition(OracleDataSet dataSetInstance, CaseInsensitiveHashMap<AttributeDefinition> attributeDefinitionsMap) {
        
        OracleDataSet.attributeDefinitionCache.put(dataSetInstance.getDatabaseURL() + ":" + dataSetInstance.getClass().getSimpleName(), attributeDefinitionsMap);
    }
    
    private Map<String, String>     calcFields      = new HashMap<String, String>();
    
    protected String                databaseURL     = null;
    
    protected DatabaseSessionFactory sessionFactory  = null;

    protected String                datasource      = null;

    /**
     * The superclass gets a null connection because the session factory can only be built after
     * the super call; the real connection is set right after.
     */
    public OracleDataSet(String url, String username, String password, String queryBaseSQL) throws DefinitionClassNotAnnotated,
            SQLException, PropertyVetoException, DataSetException {

        super((Connection) null, queryBaseSQL, SQLDialect.ORACLE);
        this.sessionFactory = DatabaseSessionFactory.getInstance(url, username, password);
        setConnection(this.sessionFactory.getConnection());
        // The URL is part of the attribute definition cache key.
        this.databaseURL    = url;
    }

    public OracleDataSet(String url, String username, String password, String datasource, String queryBaseSQL) throws DefinitionClassNotAnnotated,
            SQLException, PropertyVetoException, DataSetException {

        this(url, username, password, queryBaseSQL);
        this.datasource = datasource;
    }
    
    /**
     * Detects field definition and adds field descriptions from database dictionary views
     */
    @Override
    protected void detectAttributeDefinition() {
        
        // Definitions already on the instance are kept; otherwise the per-URL, per-class cache is
        // tried.
        if (this.attributesDefinition == null) {
            this.attributesDefinition = getCachedAttributesDefinition(this);
        }
        
        if (this.attributesDefinition == null) {
        
            // The superclass detection is expected to fill attributesDefinition, which the loop
            // below reads.
            super.detectAttributeDefinition();
            
            List<String>       tableNames              = new ArrayList<String>();
            // Table names come from the lower-cased base query, taking the text after the first
            // "from" (or after the /*FROM_TO_PARSE*/ marker, where the query has one) up to the
            // first "where" that follows. For "select a.x from t_aluno a, curso c where ..." this
            // yields "t_aluno a, curso c".
            String             fromSQL                 = this.getQueryBaseSQL().toLowerCase();
            fromSQL = fromSQL.contains(FROM_TO_PARSE) ? fromSQL.split("/\\*from_to_parse\\*/")[1] : fromSQL;
            String             tableListSQL            = fromSQL.split("from")[1].split("where")[0].trim();
            SQLDataSet         fieldDescriptionDataSet = null;
            
            // build table list for queries
            for (String table : tableListSQL.split(",")) {
                
                // For "t_aluno a" the parts are ["t_aluno","a"] and the table name is "T_ALUNO".
                String[] tableParts = table.trim().split(" ");
                String   tableName  = tableParts[0].trim().toUpperCase();
                
                tableNames.add(tableName);
                
                // "curso" adds both CURSO and T_CURSO, so dictionary rows under either name are
                // fetched.
                if (!tableName.startsWith("T_")) {
                    tableNames.add("T_" + tableName);
                }
            }
            
            // Joining with "','" inside the outer quotes gives ('T_ALUNO','CURSO','T_CURSO').
            fieldDescriptionDataSet = new SQLDataSet(this.getConnection(), "select * from all_col_comments where table_name in ('" + CollectionUtils.listToSeparatedString(tableNames, "','") + "')", SQLDialect.ORACLE);
            
            try {
                
                for (GenericBeanAttributes record : fieldDescriptionDataSet.query().asList()) {
                    
                    // Only columns already found by the superclass detection get a description.
                    // Dictionary rows for other columns are ignored. A column of a table whose
                    // fields the dataset named "<name>_<column>" is found under that name.
                    AttributeDefinition def = this.attributesDefinition.get(record.getAttribute("column_name"));
                    
                    for (Map.Entry<String, String> mapping : getTableFieldAliasesMappings().entrySet()) {
                        // Mapping values are matched against the lower-cased table name with
                        // endsWith, so they must be lower case; mapping curso to "curso" matches
                        // T_CURSO. Once a definition is found, later mappings are no longer tried.
                        if (def == null && record.getAttributeAsString("table_name").toLowerCase().endsWith(mapping.getValue())) {
                            def = this.attributesDefinition.get(mapping.getKey() + "_" + record.getAttribute("column_name"));
                        }
                    }
                    
                    if (def != null) {
                        
                        def.setDescription(record.getAttributeAsString("comments"));
                        
                        // The definition is stored again under its original ID, which may differ
                        // from the key it was found under.
                        this.attributesDefinition.put(def.getOriginalID(), def);
                    }
                }
            } catch (DataSetException e) {
                
                // On a failed query the stack trace is printed and the definitions, without
                // descriptions, are still cached below.
                e.printStackTrace();
            }
            
            // Later instances of the same class on the same URL take these definitions from the
            // cache instead of repeating detection.
            setCachedAttributesDefinition(this, this.attributesDefinition);
        }
    }

    public Map<String, String> getCalcFields() {
        
        return this.calcFields;
    }
    
    public String getDatabaseURL() {
        
        return this.databaseURL;
    }

    /**
     * The alias recorded by {@link #addAliasToFieldNames(String, List, String)} for a field of this dataset, or null.
     */
    public String getFieldAlias(String fieldName) {

        // Walks from the runtime class up to, but not including, OracleDataSet; the first class
        // with recorded aliases decides, returning null if the field is not among them. Class
        // names must equal the dataSetClassID callers passed to addAliasToFieldNames for a match.
        for (Class<?> c = this.getClass(); c != OracleDataSet.class; c = c.getSuperclass()) {
            if (fieldAliases.containsKey(c.getName())) {
                return fieldAliases.get(c.getName()).get(fieldName);
            }
        }
        return null;
    }

    /**
     * Field names given with {@link #addAliasToFieldNames(String, List, String, String)}, mapped to their tables.
     */
    protected Map<String, String> getTableFieldAliasesMappings() {

        // The default is an empty map, so no "<name>_<column>" lookup happens unless a subclass
        // overrides this.
        return new HashMap<String, String>();
    }
    
    protected DatabaseSessionFactory getSessionFactory() throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException {
        // Returns the factory built in the constructor from its URL and credentials.
        return sessionFactory;
    }
    
    public void setCalcFields(Map<String, String> calcFields) {
        
        // The map is stored as given; null is allowed, and getCalcFieldsSelectQueryPart turns it
        // into an empty string.
        this.calcFields = calcFields;
    }
}
