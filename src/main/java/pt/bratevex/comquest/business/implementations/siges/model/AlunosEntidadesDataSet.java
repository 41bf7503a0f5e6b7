/*
 * Builds an Oracle dataset linking students' entity history to their history rows and to the
 * entity-person records. It selects all columns of cse.t_hist_entidades, cse.t_histalun and
 * cxa.t_entidade_individuo under the he, h and ei aliases. The profile supplies the connection
 * details, and an optional add-on is appended after the generated where clause.
 */
package pt.bratevex.comquest.business.implementations.siges.model;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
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

public class AlunosEntidadesDataSet extends OracleDataSet {
	
	/**
	 * Shared by all instances and left empty by the static block, so both the select part and
	 * setCalcFields receive an empty map.
	 */
	static Map<String, String> customCalcFields = new HashMap<String, String>();

	static {
		customCalcFields = new HashMap<String, String>();
	}
	
	
	public AlunosEntidadesDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		this(profile, null);
	}
	
	public AlunosEntidadesDataSet(AbstractSiGESProfile profile, String queryAddOn) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		// Because the generated SQL already ends inside a where clause, a non-blank add-on is
		// joined with one space and must continue it, e.g. "and he.cd_curso = 44"; null or blank
		// adds nothing.
		super(
				profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), profile.getDatabaseDatasource(),
				getAlunosEntidadeQuery(Thread.currentThread().getStackTrace()[1].getClassName(), profile, customCalcFields) + (StringUtils.isNotBlank(queryAddOn) ? " " + queryAddOn.trim() : "") 
		);
		
		setCalcFields(customCalcFields);
	}
	
	protected static String getAlunosEntidadeQuery(String dataSetClassID, AbstractSiGESProfile profile, Map<String, String> calcFields) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		
		List<String> allFields								= new ArrayList<String>();
		// allFields grows after each lookup, so the histalun lookup receives the hist_entidades
		// columns and the entidade_individuo lookup receives both; the block order decides what
		// each call is given.
		List<String> historicoEntidadesFields				= getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), "cse.t_hist_entidades", AlunosEntidadesDataSet.class.getSimpleName(), allFields);
		                 allFields.addAll(historicoEntidadesFields);
         				 historicoEntidadesFields							= addAliasToFieldNames(dataSetClassID, historicoEntidadesFields, "he");
        
		List<String> histalunFields				= getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), "cse.t_histalun", AlunosEntidadesDataSet.class.getSimpleName(), allFields);
						 allFields.addAll(histalunFields);
         				 histalunFields	= addAliasToFieldNames(dataSetClassID, histalunFields, "h");
        
		 List<String> entidadeIndividuoFields					= getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), "cxa.t_entidade_individuo", AlunosEntidadesDataSet.class.getSimpleName(), allFields);
         				allFields.addAll(entidadeIndividuoFields);
         				entidadeIndividuoFields				= addAliasToFieldNames(dataSetClassID, entidadeIndividuoFields, "ei");
		
		// The joins keep only history rows whose cd_act_cse is 'S', match entity history to them
		// on both cd_aluno and cd_curso, and attach the person record by cd_entidade. With no
		// distinct, one hist_entidades row yields a result for each matching histalun and
		// entidade_individuo row.
		String query = "select " + CollectionUtils.listToCommaSeparatedString(historicoEntidadesFields) + "," +
				                   CollectionUtils.listToCommaSeparatedString(histalunFields) + "," +
				                   CollectionUtils.listToCommaSeparatedString(entidadeIndividuoFields) +
								  getCalcFieldsSelectQueryPart(calcFields) +  						 
								  " from hist_entidades he, histalun h, entidade_individuo ei "+
								  "where h.cd_act_cse = 'S' "+
								   " and he.cd_aluno = h.cd_aluno and he.cd_curso = h.cd_curso "+
								   " and ei.cd_entidade = he.cd_entidade ";
		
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
		
		// The key is cd_curso:cd_aluno, e.g. "44:1201"; an id without the colon throws
		// ArrayIndexOutOfBoundsException.
		String[] keys = id.split(":");

		query.addFilter(new Filter("cd_curso", FilterType.EQUALS, keys[0]));
		query.addFilter(new Filter("cd_aluno", FilterType.EQUALS, keys[1]));
		
		return query.singleValue();
	}
	
	@Override
	public Map<String, String> getCalcFields() {
		return super.getCalcFields();
	}
	
}
