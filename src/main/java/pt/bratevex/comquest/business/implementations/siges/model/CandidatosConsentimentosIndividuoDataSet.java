/*
 * Defines a dataset over user data consents whose consent definition belongs to the candidatos
 * profile or to no profile. The static builder reads the user_data_consent columns, prefixes them
 * with udc and wraps them in a distinct select joined to data_consent. Both constructors pass that
 * text to OracleDataSet without calculated fields. get narrows the result by a lectivo:candidato
 * key.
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

public class CandidatosConsentimentosIndividuoDataSet extends OracleDataSet {

	public CandidatosConsentimentosIndividuoDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		super(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(),
				profile.getDatabaseDatasource(), getCandidatosConsentimentoIndividuoQuery(Thread.currentThread().getStackTrace()[1].getClassName(), profile.getDatabaseURL(),
						profile.getDatabaseUserName(), profile.getDatabasePassword(),  null));
	}

	/**
	 * Builds the same query as the profile constructor from explicit connection details. The class
	 * name comes from the stack frame because getClass is not usable before super returns.
	 */
	public CandidatosConsentimentosIndividuoDataSet(String url, String username, String password, String datasource) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		super(url, username, password, datasource, getCandidatosConsentimentoIndividuoQuery(Thread.currentThread().getStackTrace()[1].getClassName(), url, 
				username, password, null));
	}

	protected static String getCandidatosConsentimentoIndividuoQuery(String dataSetClassID, String url, String username, 
			String password, Map<String, String> calcFields) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException {

		List<String> allFields = new ArrayList<String>();

		List<String> dataConsentFields = getTableFieldsWithoutDuplicates(url, username, password, "dif.user_data_consent", CandidatosConsentimentosIndividuoDataSet.class.getSimpleName(), allFields);
		allFields.addAll(dataConsentFields);
		dataConsentFields = addAliasToFieldNames(dataSetClassID, dataConsentFields, "udc");

		// Only udc columns are selected, and distinct removes identical output rows. The is null
		// test keeps consents with no profile, which the equality alone would drop, since null =
		// 'candidatos' is not true in SQL.
		String query = "select distinct " + CollectionUtils.listToCommaSeparatedString(dataConsentFields) + getCalcFieldsSelectQueryPart(calcFields) + 
				" from user_data_consent udc " +
				" inner join dif.data_consent dc on dc.id = udc.consent_id " +
				" where dc.profile_id = 'candidatos' or dc.profile_id is null ";

		return query;
	}

	@Override
	public GenericBeanAttributes get (String id) throws DataSetException {

		Query<GenericBeanAttributes> query = query();
		// Two colon-separated parts are read. Any extra part is ignored, and a missing second part
		// throws ArrayIndexOutOfBoundsException.
		String[] keys = id.split(":");

		query.addFilter(new Filter("cd_lectivo", FilterType.EQUALS, keys[0]));
		query.addFilter(new Filter("cd_candidato", FilterType.EQUALS, keys[1]));

		return query.singleValue();
	}

}
