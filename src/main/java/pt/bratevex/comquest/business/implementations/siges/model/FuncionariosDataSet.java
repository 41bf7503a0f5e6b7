/*
 * Builds an Oracle data set of employees joined with their individual records. Both constructors
 * compute the SELECT statement from connection settings and hand it to OracleDataSet. The static
 * helper reads the columns of csp.t_funcionarios and then siges.t_individuo, aliases them as f and
 * i, and can append calculated columns. get filters the base query by cd_funcionario and returns
 * one row.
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
 * Conjunto de Dados representando funcionários do modelo de dados da base de dados
 * do modelo do SiGES
 *
 */
public class FuncionariosDataSet extends OracleDataSet {

    public FuncionariosDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
        // Builds the query inline from the profile's settings. Index 1 of the stack trace is this
        // constructor's frame, giving the declaring class name before super() can run.
        super(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), profile.getDatabaseDatasource(), getFuncionariosQuery(Thread.currentThread().getStackTrace()[1].getClassName(), profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), null));
    }
    
    public FuncionariosDataSet(String url, String username, String password, String datasource) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
    	// With a null calcFields map, no calculated columns are requested.
    	super(url, username, password, datasource, getFuncionariosQuery(Thread.currentThread().getStackTrace()[1].getClassName(), url, username, password, null));
    }

    /**
     * The employee table is looked up first and its columns are added to allFields. The
     * t_individuo lookup then receives that list, so it sees the employee columns. Each list is
     * aliased only after its own columns have been added to allFields.
     */
    protected static String getFuncionariosQuery(String dataSetClassID, String url, String username, String password, Map<String, String> calcFields) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException {

        List<String> allFields = new ArrayList<String>();

        List<String> funcionariosFields = getTableFieldsWithoutDuplicates(url, username, password, "csp.t_funcionarios", FuncionariosDataSet.class.getSimpleName(), allFields);
        allFields.addAll(funcionariosFields);

        funcionariosFields = addAliasToFieldNames(dataSetClassID, funcionariosFields, "f");

        // Employee columns are already in allFields at this point, so this lookup runs with the
        // first table's names present.
        List<String> individuoFields = getTableFieldsWithoutDuplicates(url, username, password, "siges.t_individuo", FuncionariosDataSet.class.getSimpleName(), allFields);
        allFields.addAll(individuoFields);

        individuoFields = addAliasToFieldNames(dataSetClassID, individuoFields, "i");
        
        // The WHERE condition is an inner join on id_individuo, so employees without an individual
        // record are left out. select distinct collapses identical selected rows.
        String query = "select distinct " + CollectionUtils.listToCommaSeparatedString(funcionariosFields) + ", "+ 
        				CollectionUtils.listToCommaSeparatedString(individuoFields) + getCalcFieldsSelectQueryPart(calcFields) +
        				" from funcionarios f, individuo i where i.id_individuo = f.id_individuo";

        return query;
    }

    @Override
    public GenericBeanAttributes get(String id) throws DataSetException {
        Query<GenericBeanAttributes> query = this.query();
        // The id argument is compared with cd_funcionario, the employee code, and singleValue
        // returns the matching row.
        query.addFilter(new Filter("cd_funcionario", FilterType.EQUALS, id));
        return query.singleValue();
    }
}
