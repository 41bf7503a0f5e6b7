/*
 * Builds an Oracle data set of collaborator entities by joining entity-individual links, the
 * entity table and the individual table. Both constructors end in the four-string one, which
 * builds the SELECT statement and hands it to OracleDataSet. The static builder looks up the
 * columns of the three tables in order and aliases them to match the FROM clause. It can also
 * append calculated columns. get filters the base query by id and returns one row.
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
public class EntidadesColaboradoresDataSet extends OracleDataSet {

    /**
     * Delegates with the profile's URL, user, password and datasource, so both constructors
     * produce the same query.
     */
    public EntidadesColaboradoresDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
        this(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), profile.getDatabaseDatasource());
    }
    
    public EntidadesColaboradoresDataSet(String url, String username, String password, String datasource) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
    	// Index 1 of the stack trace is this constructor's frame, giving the declaring class name,
    	// because getClass() cannot run before super(). A null calcFields map requests no
    	// calculated columns.
    	super(url, username, password, datasource, getEntidadeQuery(Thread.currentThread().getStackTrace()[1].getClassName(), url, username, password, null));
    }

    /**
     * Each lookup receives allFields and then adds its own result to it. As a result, the
     * t_tbentidades lookup sees the columns of t_entidade_individuo, and the t_individuo lookup
     * sees the columns of both earlier tables.
     */
    protected static String getEntidadeQuery(String dataSetClassID, String url, String username, String password, Map<String, String> calcFields) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException {

        List<String> allFields = new ArrayList<String>();

        List<String> entidadeIndividuoFields = getTableFieldsWithoutDuplicates(url, username, password, "cxa.t_entidade_individuo", EntidadesDataSet.class.getSimpleName(), allFields);
        allFields.addAll(entidadeIndividuoFields);

        List<String> tbEntidadesFields = getTableFieldsWithoutDuplicates(url, username, password, "cxa.t_tbentidades", EntidadesDataSet.class.getSimpleName(), allFields);
        allFields.addAll(tbEntidadesFields);

        List<String> individuoFields = getTableFieldsWithoutDuplicates(url, username, password, "siges.t_individuo", EntidadesDataSet.class.getSimpleName(), allFields);
        allFields.addAll(individuoFields);

        // The aliases ei, tbe and i must match those in the FROM clause. They are applied only
        // after all three lookups, so allFields never holds aliased names.
        entidadeIndividuoFields = addAliasToFieldNames(dataSetClassID, entidadeIndividuoFields, "ei");
        tbEntidadesFields = addAliasToFieldNames(dataSetClassID, tbEntidadesFields, "tbe");
        individuoFields = addAliasToFieldNames(dataSetClassID, individuoFields, "i");

        String endFields = getCalcFieldsSelectQueryPart(calcFields);
        // The separator is added only when the calculated part is not blank. For example, a part
        // "x" becomes ", x", while a blank part adds nothing and leaves no dangling comma before
        // FROM.
        if (StringUtils.isNotBlank(endFields)){
        	endFields = ", " + endFields;
        }
        
        // Both WHERE conditions act as inner joins, so a link row with no matching entity or
        // individual is dropped. There is no distinct, so repeated link rows give repeated
        // results.
        String query = "select " + CollectionUtils.listToCommaSeparatedString(entidadeIndividuoFields) + ", "+
        				CollectionUtils.listToCommaSeparatedString(tbEntidadesFields) + ", "+
        				CollectionUtils.listToCommaSeparatedString(individuoFields) + endFields +
        				" from entidade_individuo ei, tbentidades tbe, individuo i where tbe.cd_entidad = ei.cd_entidade and i.id_individuo = ei.id_individuo";

        return query;
    }

    @Override
    public GenericBeanAttributes get(String id) throws DataSetException {
        // Filters on column id, unlike EntidadesDataSet, which filters on id_individuo.
        Query<GenericBeanAttributes> query = this.query();
        query.addFilter(new Filter("id", FilterType.EQUALS, id));
        return query.singleValue();
    }
}
