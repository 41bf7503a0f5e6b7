/*
 * Defines a dataset of candidates joined to their individual records. The static builder reads the
 * t_candidatos columns, then the t_individuo columns, with the candidate names passed in through
 * allFields. It prefixes each list with its alias and joins them on id_individuo. Both
 * constructors pass the text to OracleDataSet with no calculated fields. get selects one candidate
 * by lectivo and candidato code.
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

public class CandidatosDataSet  extends OracleDataSet {

	/**
	 * Here the connection details come from the profile, while the other constructor takes them
	 * directly. The class name is taken from the stack frame because getClass is unusable before
	 * super returns.
	 */
	public CandidatosDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		super(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(),
				profile.getDatabaseDatasource(), getCandidatosQuery(Thread.currentThread().getStackTrace()[1].getClassName(), profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), null));
	}

	public CandidatosDataSet(String url, String username, String password, String datasource) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		super(url, username, password, datasource, getCandidatosQuery(Thread.currentThread().getStackTrace()[1].getClassName(), url, 
				username, password, null));
	}

	protected static String getCandidatosQuery(String dataSetClassID, String url, String username, 
			String password, Map<String, String> calcFields) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException {

		List<String> allFields = new ArrayList<String>();
		
		List<String> candidatosFields = getTableFieldsWithoutDuplicates(url, username, password, "css.t_candidatos", CandidatosDataSet.class.getSimpleName(), allFields);
		allFields.addAll(candidatosFields);
		
		candidatosFields = addAliasToFieldNames(dataSetClassID, candidatosFields, "c");

		// The candidate columns are already in allFields when this lookup runs, so it is checked
		// against them.
		List<String> individuoFields = getTableFieldsWithoutDuplicates(url, username, password, "siges.t_individuo", CandidatosDataSet.class.getSimpleName(), allFields);
		allFields.addAll(individuoFields);
		
		individuoFields = addAliasToFieldNames(dataSetClassID, individuoFields, "i");
		
		// The comma join keeps only candidates whose id_individuo matches an individuo row. A
		// candidate without one is absent from every query on this dataset.
		String query = "select " + CollectionUtils.listToCommaSeparatedString(candidatosFields) + ", " +
				CollectionUtils.listToCommaSeparatedString(individuoFields) + getCalcFieldsSelectQueryPart(calcFields) + 
				" from candidatos c, individuo i where i.id_individuo = c.id_individuo";

		return query;
	}

	@Override
	public GenericBeanAttributes get (String id) throws DataSetException {

		Query<GenericBeanAttributes> query = query();
		// An id such as "x:y" filters cd_lectivo=x and cd_candidato=y. Any part after the second
		// is ignored.
		String[] keys = id.split(":");

		query.addFilter(new Filter("cd_lectivo", FilterType.EQUALS, keys[0]));
		query.addFilter(new Filter("cd_candidato", FilterType.EQUALS, keys[1]));

		return query.singleValue();
	}

}
