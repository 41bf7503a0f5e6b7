/*
 * Base for SIGES add-ons. It runs SQL against the SIGES database and turns the rows into ExtJS
 * store text. getSQLDataSetForSIGES opens the connection through a session factory created on
 * first use from the survey instance's SIGES profile. The overloads of generateExtJSStoreData all
 * turn their column argument into a key-to-name map and end in the static method that writes the
 * text.
 */
package pt.bratevex.comquest.business.implementations.siges.addons;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.comquest.business.api.addons.AbstractSurveyAddOn;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.profiles.AbstractSiGESProfile;
import pt.bratevex.comquest.config.ComQuestConfiguration;
import pt.bratevex.comquest.model.data.SurveyInstance;
import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.jdbc.DatabaseSessionFactory;
import pt.bratevex.dif.model.sql.SQLDataSet;
import pt.bratevex.dif.model.sql.SQLDialect;
import pt.bratevex.dif.model.sql.SQLTraceLogger;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

public abstract class AbstractSIGESAddOn extends AbstractSurveyAddOn {

    private DatabaseSessionFactory sigesDBFactory;

    /**
     * Writes one object literal per record, separated by a comma and newline and each prefixed by
     * jsIndentation. No enclosing brackets are added, and an empty list gives an empty string.
     * Each map entry reads the attribute named by its key and writes it under the name in its
     * value. For example, with NAME mapped to name, a value O'Neil becomes {name: 'O\'Neil'}. A
     * null attribute is written as the text null.
     */
    public static String generateExtJSStoreData(List<? extends IBeanAttributes> records,
        Map<String, String> columnMap, String jsIndentation) {

        StringBuffer jsBuffer = new StringBuffer();

        boolean firstRecord = true;

        for (IBeanAttributes record : records) {

            if (firstRecord) {

                firstRecord = false;
            } else {

                jsBuffer.append(",\n");
            }

            jsBuffer.append(jsIndentation + "{");

            boolean firstColumn = true;

            for (Map.Entry<String, String> entry : columnMap.entrySet()) {

                if (firstColumn) {

                    firstColumn = false;
                } else {

                    jsBuffer.append(",");
                }

                // Escape the value so it stays a valid single-quoted JS string
                String value = String.valueOf(record.getAttributeAsString(entry.getKey())).replace("\\", "\\\\")
                    .replace("'", "\\'").replace("\r", "\\r").replace("\n", "\\n");
                jsBuffer.append(entry.getValue() + ": '" + value
                    + "'");
            }

            jsBuffer.append("}");
        }

        return jsBuffer.toString();
    }

    /**
     * A LinkedHashMap keeps the columns in the given order and uses each name both as attribute
     * and as JS property.
     */
    protected String generateExtJSStoreData(SurveyInstance surveyInstance, StringBuffer querySQL,
        String jsIndentation, List<String> columns) throws DefinitionClassNotAnnotated,
                                                    IdentityManagerException, DataSetException,
                                                    SQLException, PropertyVetoException,
                                                    ConfigurationException {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        for (String column : columns) {
            map.put(column, column);
        }
        return generateExtJSStoreData(surveyInstance, querySQL, jsIndentation, map);
    }

    protected String generateExtJSStoreData(SurveyInstance surveyInstance, StringBuffer querySQL,
        String jsIndentation, Map<String, String> columnMap) throws DefinitionClassNotAnnotated,
                                                             IdentityManagerException,
                                                             DataSetException, SQLException,
                                                             PropertyVetoException,
                                                             ConfigurationException {

        return generateExtJSStoreData(
            getSQLDataSetForSIGES(surveyInstance, querySQL.toString()).query().asList(), columnMap,
            jsIndentation);
    }

    protected String generateExtJSStoreData(SurveyInstance surveyInstance, StringBuffer querySQL,
        String jsIndentation, String columns) throws DefinitionClassNotAnnotated,
                                              IdentityManagerException, DataSetException,
                                              SQLException, PropertyVetoException,
                                              ConfigurationException {

        // The string is split only at commas without trimming, so "a, b" yields the column names a
        // and " b".
        return generateExtJSStoreData(surveyInstance, querySQL, jsIndentation,
            Arrays.asList(columns.split(",")));
    }

    /**
     * The connection comes from the factory cached in this object. Only the first call's survey
     * instance decides which database is used, and later calls reuse it for any instance.
     */
    public SQLDataSet getSQLDataSetForSIGES(SurveyInstance surveyInstance, String sqlQuery)
                                        throws DefinitionClassNotAnnotated, SQLException,
                                        PropertyVetoException, DataSetException,
                                        IdentityManagerException, ConfigurationException {

        if (sigesDBFactory == null) {

            AbstractSiGESProfile sigesProfile = this.<AbstractSiGESProfile> getProfileInstance(surveyInstance);

            sigesDBFactory = DatabaseSessionFactory.getInstance(sigesProfile.getDatabaseURL(),
                sigesProfile.getDatabaseUserName(), sigesProfile.getDatabasePassword());
        }

        SQLDataSet ds = new SQLDataSet(sigesDBFactory.getConnection(), sqlQuery,
            SQLDialect.ORACLE);

        // In debug mode, the SQL trace is labelled with the add-on class and the calling method
        // and line. Index 2 of the stack trace is the caller of this method, after getStackTrace
        // and this method itself.
        if (ComQuestConfiguration.getInstance().getDebugTargetFiltersAndGeneratorsSQL()) {

            StringBuffer buffer = new StringBuffer();

            buffer.append("AddOn " + this.getClass().getSimpleName() + ".");
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            buffer.append(stackTraceElements[2].getMethodName() + ":"
                + stackTraceElements[2].getLineNumber());
            buffer
                .append("\n-------------------------------------------------------------------------------------------");

            ds.setForceDebugSQL(true, new SQLTraceLogger(buffer.toString()));
        }

        return ds;
    }
}
