/*
 * Defines a dataset over analysis instances whose analysis has at least one matching analise_nivel
 * and tbnivel_sinalizacao row. The static builder collects the t_analise_instance columns,
 * prefixes them with the ai alias and wraps them in a distinct select over the joined tables. Both
 * constructors feed that text to OracleDataSet with no calculated fields. get filters the query by
 * a two-part colon key.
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

public class CandidatosAnaliseSIPrevinaDataSet extends OracleDataSet {

	public CandidatosAnaliseSIPrevinaDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		// Takes the connection details from the profile, while the other constructor accepts them
		// directly and builds the same query. The class name comes from the stack frame because
		// getClass is not usable before super returns.
		super(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(),
				profile.getDatabaseDatasource(), getCandidatosAnaliseSIPrevinaQuery(Thread.currentThread().getStackTrace()[1].getClassName(), profile.getDatabaseURL(),
						profile.getDatabaseUserName(), profile.getDatabasePassword(),  null));
	}

	public CandidatosAnaliseSIPrevinaDataSet(String url, String username, String password, String datasource) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		super(url, username, password, datasource, getCandidatosAnaliseSIPrevinaQuery(Thread.currentThread().getStackTrace()[1].getClassName(), url, 
				username, password, null));
	}

	protected static String getCandidatosAnaliseSIPrevinaQuery(String dataSetClassID, String url, String username, 
			String password, Map<String, String> calcFields) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException {

		List<String> allFields = new ArrayList<String>();

		// allFields starts empty here, and since only one table is read, no later lookup is
		// checked against it.
		List<String> analiseInstanceFields = getTableFieldsWithoutDuplicates(url, username, password, "previna.t_analise_instance", CandidatosAnaliseSIPrevinaDataSet.class.getSimpleName(), allFields);
		allFields.addAll(analiseInstanceFields);
		analiseInstanceFields = addAliasToFieldNames(dataSetClassID, analiseInstanceFields, "ai");

		// Because of the inner joins, an instance with no level row is left out; distinct lists
		// an instance once however many level rows match.
		String query = "select distinct " + CollectionUtils.listToCommaSeparatedString(analiseInstanceFields) + getCalcFieldsSelectQueryPart(calcFields) + 
				" from analise_instance ai " +
				" inner join analise ana ON ana.id = ai.analise_id " +
				" inner join analise_nivel anaNiv ON ana.id = anaNiv.analise_id " +
				" inner join tbnivel_sinalizacao niv ON anaNiv.nivel_sinalizacao_id = niv.id ";

		return query;
	}

	@Override
	public GenericBeanAttributes get (String id) throws DataSetException {

		Query<GenericBeanAttributes> query = query();
		// The id must be lectivo:candidato, so "x:y" filters cd_lectivo=x and cd_candidato=y. An
		// id without a colon leaves one element, and keys[1] then throws
		// ArrayIndexOutOfBoundsException.
		String[] keys = id.split(":");

		query.addFilter(new Filter("cd_lectivo", FilterType.EQUALS, keys[0]));
		query.addFilter(new Filter("cd_candidato", FilterType.EQUALS, keys[1]));

		return query.singleValue();
	}

}
