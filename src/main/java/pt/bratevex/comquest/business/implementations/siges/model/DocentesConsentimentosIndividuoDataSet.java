/*
 * Lists user_data_consent rows whose consent belongs to the 'docentes' profile or to no profile at
 * all. Both constructors build the select statically from connection settings, one taking them
 * from a profile and the other from explicit values, and both pass no calculated fields. get
 * returns the single row for a given cd_funcionario.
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

public class DocentesConsentimentosIndividuoDataSet extends OracleDataSet {


	/**
	 * The profile's URL and credentials are used twice: first to read the user_data_consent
	 * columns while building the SQL, then to open the dataset.
	 */
	public DocentesConsentimentosIndividuoDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException{
		super( profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), profile.getDatabaseDatasource(),
			   getDocentesConsentimentoIndividuoQuery(Thread.currentThread().getStackTrace()[1].getClassName(), 
					   								  profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), null) );
	}
	
	/**
	 * Builds the same query as the profile constructor. datasource goes only to the parent; the
	 * query builder never sees it.
	 */
	public DocentesConsentimentosIndividuoDataSet(String url, String username, String password, String datasource) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException{
		super( url, username, password, datasource,
				getDocentesConsentimentoIndividuoQuery(Thread.currentThread().getStackTrace()[1].getClassName(), 
												 url, username, password, null) );
	}
	
	/**
	 * calcFields goes straight to the select-part builder, and both constructors pass null for it.
	 */
	protected static String getDocentesConsentimentoIndividuoQuery(String dataSetClassID, String url, 
																   String username, String password, Map<String, String> calcFields) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException{
		
		List<String> allFields = new ArrayList<String>();

		// Only user_data_consent columns are selected, under alias udc. data_consent is joined
		// solely to filter rows by its profile_id.
		List<String> dataConsentFields = getTableFieldsWithoutDuplicates(url, username, password, "dif.user_data_consent", DocentesConsentimentosIndividuoDataSet.class.getSimpleName(), allFields);
		allFields.addAll(dataConsentFields);
		dataConsentFields = addAliasToFieldNames(dataSetClassID, dataConsentFields, "udc");
		
		// distinct removes repeated result rows. The "or dc.profile_id is null" branch keeps
		// consents that have no profile alongside the 'docentes' ones.
		String query = "select distinct " + CollectionUtils.listToCommaSeparatedString(dataConsentFields) + getCalcFieldsSelectQueryPart(calcFields) +
					   " from user_data_consent udc " +
					   " inner join dif.data_consent dc on dc.id = udc.consent_id " +
					   " where dc.profile_id = 'docentes' or dc.profile_id is null ";
		return query;
	}

	@Override
	public GenericBeanAttributes get(String id) throws DataSetException {
		
		Query<GenericBeanAttributes> query = query();
		
		// The whole id is used as the cd_funcionario value, without splitting.
		query.addFilter(new Filter("cd_funcionario", FilterType.EQUALS, id));
		
		return query.singleValue();
	}
}
