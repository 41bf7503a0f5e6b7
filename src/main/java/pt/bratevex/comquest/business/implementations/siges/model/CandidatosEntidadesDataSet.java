/*
 * Defines a dataset linking a candidate's cand_entidade rows to the entidade_individuo records of
 * the same individual. The static builder reads three tables' columns in turn, and each lookup
 * gets the allFields list built from the tables before it. It then prefixes each list with its
 * alias (ce, c, ei) and joins them. Both constructors pass the text to OracleDataSet with no
 * calculated fields. get finds a row by lectivo and candidato code.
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

public class CandidatosEntidadesDataSet  extends OracleDataSet {

	public CandidatosEntidadesDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		super(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(),
				profile.getDatabaseDatasource(), getCandidatosEntidadeQuery(Thread.currentThread().getStackTrace()[1].getClassName(), profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(),  null));
	}

	/**
	 * Builds the same query as the profile constructor from explicit connection details. The stack
	 * frame supplies the class name because getClass is not usable before super returns.
	 */
	public CandidatosEntidadesDataSet(String url, String username, String password, String datasource) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		super(url, username, password, datasource, getCandidatosEntidadeQuery(Thread.currentThread().getStackTrace()[1].getClassName(), url, 
				username, password,  null));
	}

	protected static String getCandidatosEntidadeQuery(String dataSetClassID, String url, String username, 
			String password, Map<String, String> calcFields) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException {

		List<String> allFields = new ArrayList<String>();
		
		// The order decides which names each lookup sees. cand_entidade goes first with an empty
		// allFields, t_candidatos is checked against it, and entidade_individuo is checked against
		// both.
		List<String> candidatoEntidadeFields = getTableFieldsWithoutDuplicates(url, username, password, "css.t_cand_entidade", CandidatosEntidadesDataSet.class.getSimpleName(), allFields);
		allFields.addAll(candidatoEntidadeFields);
		candidatoEntidadeFields = addAliasToFieldNames(dataSetClassID, candidatoEntidadeFields, "ce");
		
		List<String> candidatosFields = getTableFieldsWithoutDuplicates(url, username, password, "css.t_candidatos", CandidatosEntidadesDataSet.class.getSimpleName(), allFields);
		allFields.addAll(candidatosFields);
		
		candidatosFields = addAliasToFieldNames(dataSetClassID, candidatosFields, "c");
		
		// These are the cxa.t_entidade_individuo columns, which appear under the ei alias in the
		// select.
		List<String> individuoFields = getTableFieldsWithoutDuplicates(url, username, password, "cxa.t_entidade_individuo", CandidatosEntidadesDataSet.class.getSimpleName(), allFields);
		allFields.addAll(individuoFields);
		
		individuoFields = addAliasToFieldNames(dataSetClassID, individuoFields, "ei");
		
		// A row is a candidate's own cand_entidade row, for an entity the candidate is an individual of.
		String query = "select " + CollectionUtils.listToCommaSeparatedString(candidatoEntidadeFields) + ", " +
				CollectionUtils.listToCommaSeparatedString(candidatosFields) + ", " +
				CollectionUtils.listToCommaSeparatedString(individuoFields) + getCalcFieldsSelectQueryPart(calcFields) + 
				" from cand_entidade ce, candidatos c, entidade_individuo ei where ei.id_individuo = c.id_individuo and ei.cd_entidade = ce.cd_entidade and ce.cd_lectivo = c.cd_lectivo and ce.cd_candidato = c.cd_candidato ";

		return query;
	}

	@Override
	public GenericBeanAttributes get (String id) throws DataSetException {

		Query<GenericBeanAttributes> query = query();
		// An id "x:y" filters cd_lectivo=x and cd_candidato=y. With no colon, keys[1] throws
		// ArrayIndexOutOfBoundsException.
		String[] keys = id.split(":");

		query.addFilter(new Filter("cd_lectivo", FilterType.EQUALS, keys[0]));
		query.addFilter(new Filter("cd_candidato", FilterType.EQUALS, keys[1]));

		return query.singleValue();
	}

}
