/*
 * Builds an Oracle dataset of user data consents. The columns of dif.user_data_consent are
 * fetched, aliased udc and selected distinct, and dif.data_consent is joined only to filter on its
 * profile_id. Both constructors end in the URL-based one, which builds the SQL with no calculated
 * columns before the superclass is created. Records are looked up by a two-part course and student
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

public class AlunosConsentimentosIndividuoDataSet extends OracleDataSet {

	/**
	 * 
	 * @param profile
	 * 
	 * @throws DefinitionClassNotAnnotated
	 * @throws SQLException
	 * @throws PropertyVetoException
	 * @throws DataSetException
	 * @throws ConfigurationException
	 */
	public AlunosConsentimentosIndividuoDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		this(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), profile.getDatabaseDatasource());
	}

	/**
	 * 
	 * @param url Database url
	 * @param username Database username
	 * @param password Database password
	 * @param datasource Database datasource
	 * 
	 * @throws DefinitionClassNotAnnotated
	 * @throws SQLException
	 * @throws PropertyVetoException
	 * @throws DataSetException
	 * @throws ConfigurationException
	 */
	public AlunosConsentimentosIndividuoDataSet(String url, String username, String password, String datasource) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		// Index 1 of the stack trace is this constructor's frame, so the class ID passed to the
		// query builder is this class's name even when a subclass is built; null means no
		// calculated columns are requested.
		super(url, username, password, datasource, getAlunosConsentimentoIndividuoQuery(Thread.currentThread().getStackTrace()[1].getClassName(), url, username, password, null));
	}
	
	protected static String getAlunosConsentimentoIndividuoQuery(String dataSetClassID, String url, String username, String password, Map<String, String> calcFields) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException {
		
		List<String> allFields							 = new ArrayList<String>();
		// allFields starts empty and receives this table's columns after the lookup, so it is the
		// running list handed to getTableFieldsWithoutDuplicates.
		List<String> dataConsentFields                   = getTableFieldsWithoutDuplicates(url, username, password, "dif.user_data_consent", AlunosConsentimentosIndividuoDataSet.class.getSimpleName(), allFields);
					 allFields.addAll(dataConsentFields);
					 dataConsentFields                   = addAliasToFieldNames(dataSetClassID, dataConsentFields, "udc");
		
		// The inner join drops any udc row whose consent_id has no data_consent row; of the rest,
		// only consents with profile_id 'alunos' or no profile are kept. Distinct collapses
		// identical udc rows.
		String query        = ("select distinct " + CollectionUtils.listToCommaSeparatedString(dataConsentFields) + 
				               getCalcFieldsSelectQueryPart(calcFields) +
				               " from user_data_consent udc "+
				               " inner join dif.data_consent dc on dc.id = udc.consent_id "+
				               " where dc.profile_id = 'alunos' or dc.profile_id is null ");
		
		return query;
	}
	
	/**
	 * Retrieves one record specified by the id.
	 * @param id the primary key
	 * @return the record
	 */
	@Override
	public GenericBeanAttributes get(String id) throws DataSetException {
		Query<GenericBeanAttributes> query = query();
		
		// The key is cd_curso:cd_aluno, e.g. "44:1201" filters cd_curso = 44 and cd_aluno = 1201;
		// an id without a colon throws ArrayIndexOutOfBoundsException.
		String[] keys = id.split(":");

		query.addFilter(new Filter("cd_curso", FilterType.EQUALS, keys[0]));
		query.addFilter(new Filter("cd_aluno", FilterType.EQUALS, keys[1]));
		
		return query.singleValue();
	}
	
}
