/*
 * Builds an Oracle data set of individuals' consent records that apply to employees. Both
 * constructors build the SELECT statement from connection settings and pass it to OracleDataSet.
 * The static helper reads the columns of dif.user_data_consent and aliases them as udc. It then
 * joins to dif.data_consent to keep only consents for the employees profile or for no profile. get
 * looks up one record by cd_funcionario.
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
 * Conjunto de Dados representando consentimentos do individuo para os funcionários
 *
 */
public class FuncionariosConsentimentosIndividuoDataSet extends OracleDataSet {

    public FuncionariosConsentimentosIndividuoDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
        // Index 1 of the stack trace is this constructor's frame, which supplies the declaring
        // class name before super() has run. calcFields is null, so no calculated columns are
        // added.
        super(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), profile.getDatabaseDatasource(), getFuncionariosConsentimentosIndividuoQuery(Thread.currentThread().getStackTrace()[1].getClassName(), profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), null));
    }
    
    public FuncionariosConsentimentosIndividuoDataSet(String url, String username, String password, String datasource) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
    	// Same query as the profile constructor, built from explicit connection settings.
    	super(url, username, password, datasource, getFuncionariosConsentimentosIndividuoQuery(Thread.currentThread().getStackTrace()[1].getClassName(), url, username, password, null));
    }

    /**
     * Only the user consent columns are selected. dif.data_consent is joined solely to test
     * profile_id.
     */
    protected static String getFuncionariosConsentimentosIndividuoQuery(String dataSetClassID, String url, String username, String password, Map<String, String> calcFields) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException {

        List<String> allFields = new ArrayList<String>();

        List<String> dataConsentFields = getTableFieldsWithoutDuplicates(url, username, password, "dif.user_data_consent", DocentesConsentimentosIndividuoDataSet.class.getSimpleName(), allFields);
        allFields.addAll(dataConsentFields);

        // The alias udc matches user_data_consent in the FROM clause.
        dataConsentFields = addAliasToFieldNames(dataSetClassID, dataConsentFields, "udc");
        
        // Consents with a null profile_id pass the filter as well, so consents not tied to any
        // profile are included alongside employee ones. distinct collapses identical selected
        // rows.
        String query = "select distinct " + CollectionUtils.listToCommaSeparatedString(dataConsentFields) + getCalcFieldsSelectQueryPart(calcFields) +
        " from user_data_consent udc " +
        	" inner join dif.data_consent dc on dc.id = udc.consent_id " +
        		" where dc.profile_id = 'funcionarios' or dc.profile_id is null ";

        return query;
    }

    @Override
    public GenericBeanAttributes get(String id) throws DataSetException {
        Query<GenericBeanAttributes> query = this.query();
        // Filters on cd_funcionario; singleValue returns the single matching consent row.
        query.addFilter(new Filter("cd_funcionario", FilterType.EQUALS, id));
        return query.singleValue();
    }
}
