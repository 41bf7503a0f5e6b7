/*
 * Builds an Oracle dataset of hist_periodos rows. Each row is joined to its histalun record by
 * year, course and student, and kept only when that record has cd_act_cse = 'S'. Only
 * hist_periodos columns are listed, plus the formatted-year calc field, which reads the joined
 * histalun alias. get needs four key parts, including the period.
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
import pt.bratevex.utils.config.ConfigurationException;

public class AlunosHistoricoPeriodoDataSet extends OracleDataSet{

	static Map<String, String> customCalcFields = new HashMap<String, String>();

	
	static {
		
		// The expression uses h.cd_lectivo, not hp. It is valid only because histalun h stays in
		// the FROM clause even though none of its columns are selected.
		customCalcFields = new HashMap<String, String>(); 
		customCalcFields.put("ano_lectivo_formatado", "calc.LECT_FORMATADO(h.cd_lectivo)");
		
	}

	public AlunosHistoricoPeriodoDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		
		// super(...) arguments cannot use instance state, so the SQL is produced by the static
		// builder. Stack frame 1 gives this class's name as the dataset ID.
		super(
		  profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), profile.getDatabaseDatasource(),
		  getHistoricoPeriodosQuery(Thread.currentThread().getStackTrace()[1].getClassName(), profile, customCalcFields)
		);
		
		this.setCalcFields(customCalcFields);
		
	}

	protected static String getHistoricoPeriodosQuery(String dataSetClassID, AbstractSiGESProfile profile, Map<String, String> calcFields) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException{

		List<String> allFields          = new ArrayList<String>();
		// allFields is empty when passed in. Only cse.t_hist_periodos supplies columns to the
		// SELECT list.
		List<String> histPeriodosFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), "cse.t_hist_periodos", AlunosHistoricoPeriodoDataSet.class.getSimpleName(), allFields);

		allFields.addAll(histPeriodosFields);
		// The alias "hp" must match the hist_periodos alias in the FROM clause.
		histPeriodosFields = addAliasToFieldNames(dataSetClassID, histPeriodosFields, "hp");
		// The join keeps only periods whose student history row is active. A period with no
		// histalun match, or with cd_act_cse other than 'S', is dropped.
		String query = "select " +
					        CollectionUtils.listToCommaSeparatedString(histPeriodosFields) +
		                    getCalcFieldsSelectQueryPart(calcFields) +
		              " from " +
		              		 "histalun h, hist_periodos hp" +
					   " where hp.cd_lectivo = h.cd_lectivo" + 
			           " and hp.cd_curso = h.cd_curso" + 
			           " and hp.cd_aluno = h.cd_aluno" +		          
					   " and h.cd_act_cse = 'S'";

		return query;
		
	}
	
	
	@Override
	public GenericBeanAttributes get(String id) throws DataSetException {

		Query<GenericBeanAttributes> query = query();
		// The id is lectivo:duracao:course:student. For example, "201920:1:9119:12345" filters
		// cd_lectivo 201920, cd_duracao 1, cd_curso 9119 and cd_aluno 12345.
		String[] keys = id.split(":");

		query.addFilter(new Filter("cd_lectivo", FilterType.EQUALS, keys[0]));
		query.addFilter(new Filter("cd_duracao", FilterType.EQUALS, keys[1]));
		query.addFilter(new Filter("cd_curso", FilterType.EQUALS, keys[2]));
		query.addFilter(new Filter("cd_aluno", FilterType.EQUALS, keys[3]));

		return query.singleValue();

	}
}
