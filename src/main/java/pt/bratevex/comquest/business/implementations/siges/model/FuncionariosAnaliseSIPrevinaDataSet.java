/*
 * Builds an Oracle data set of analysis instances that belong to SIPrevina analyses with
 * signalling levels. Both constructors compute the SELECT statement from connection settings and
 * pass it to OracleDataSet. The static helper reads the columns of previna.t_analise_instance,
 * aliases them as ai and appends optional calculated columns. It then joins through the analysis,
 * analysis-level and signalling-level tables, which filter the rows. get looks up one row by
 * cd_funcionario.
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
 * Conjunto de Dados representando os funcionários contantes 
 * nas análises do modelo SIPrevina do modelo SIGES
 *
 */
public class FuncionariosAnaliseSIPrevinaDataSet extends OracleDataSet {

    public FuncionariosAnaliseSIPrevinaDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
        // Index 1 of the stack trace is this constructor's frame, giving the declaring class name,
        // since getClass() is unavailable before super(). The profile's settings are used both to
        // build the query and to configure the data set.
        super(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), profile.getDatabaseDatasource(), getFuncionariosAnaliseSIPrevinaQuery(Thread.currentThread().getStackTrace()[1].getClassName(), profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), null));
    }
    
    public FuncionariosAnaliseSIPrevinaDataSet(String url, String username, String password, String datasource) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
    	// A null calcFields means no calculated columns are requested.
    	super(url, username, password, datasource, getFuncionariosAnaliseSIPrevinaQuery(Thread.currentThread().getStackTrace()[1].getClassName(), url, username, password, null));
    }

    /**
     * Only the instance table's columns are selected. The three joined tables serve just as
     * filters, so none of their columns appear in the output.
     */
    protected static String getFuncionariosAnaliseSIPrevinaQuery(String dataSetClassID, String url, String username, String password, Map<String, String> calcFields) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException {

        List<String> allFields = new ArrayList<String>();

        List<String> analiseInstanceFields = getTableFieldsWithoutDuplicates(url, username, password, "previna.t_analise_instance", FuncionariosAnaliseSIPrevinaDataSet.class.getSimpleName(), allFields);
        allFields.addAll(analiseInstanceFields);

        // The alias ai must match the one used for analise_instance in the FROM clause.
        analiseInstanceFields = addAliasToFieldNames(dataSetClassID, analiseInstanceFields, "ai");
        
        // The inner joins keep only instances whose analysis has at least one level with a
        // matching signalling row. Distinct lists an instance once however many such levels it
        // has.
        String query = "select distinct " + CollectionUtils.listToCommaSeparatedString(analiseInstanceFields) + getCalcFieldsSelectQueryPart(calcFields) +
        		" from analise_instance ai " +
        			" inner join analise ana ON ana.id = ai.analise_id "+
        			" inner join analise_nivel anaNiv ON ana.id = anaNiv.analise_id " + 
        			" inner join tbnivel_sinalizacao niv ON anaNiv.nivel_sinalizacao_id = niv.id ";

        return query;
    }

    @Override
    public GenericBeanAttributes get(String id) throws DataSetException {
        Query<GenericBeanAttributes> query = this.query();
        // Filters on cd_funcionario, so the id argument is an employee code. singleValue expects
        // at most one instance per employee after distinct.
        query.addFilter(new Filter("cd_funcionario", FilterType.EQUALS, id));
        return query.singleValue();
    }
}
