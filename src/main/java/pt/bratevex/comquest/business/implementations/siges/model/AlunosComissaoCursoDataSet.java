/*
 * Builds an Oracle dataset over comissao_curso. The constructor reads the columns of
 * cse.t_comissao_curso, prefixes them with the cc alias and selects them together with one
 * calculated column, ano_lectivo_formatado, plus an optional query add-on. Records are fetched
 * with a four-part colon key, and getCalcFields supplies the calculated column when the instance
 * holds none.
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

public class AlunosComissaoCursoDataSet extends OracleDataSet {
	
	/**
	 * Shared by every instance; the same map is rendered into the select and passed to
	 * setCalcFields.
	 */
	static Map<String, String> customCalcFields = new HashMap<String, String>();

	static {
		
		customCalcFields = new HashMap<String, String>();
		customCalcFields.put("ano_lectivo_formatado", "calc.LECT_FORMATADO(cc.cd_lectivo)");
	}
	
	
	public AlunosComissaoCursoDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		this(profile, null);
	}
	
	public AlunosComissaoCursoDataSet(AbstractSiGESProfile profile, String queryAddOn) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		// The add-on is trimmed and joined with one space only when it is not blank, so null or
		// whitespace leaves the query unchanged; e.g. "  where cc.cd_curso = 9 " becomes " where
		// cc.cd_curso = 9". The stack frame at index 1 is this constructor, so the class ID is
		// this class's name.
		super(
				profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), profile.getDatabaseDatasource(),
				getComissaoAlunosQuery(Thread.currentThread().getStackTrace()[1].getClassName(), profile, customCalcFields) + (StringUtils.isNotBlank(queryAddOn) ? " " + queryAddOn.trim() : "") 
		);
		
		setCalcFields(customCalcFields);
	}
	
	protected static String getComissaoAlunosQuery(String dataSetClassID, AbstractSiGESProfile profile, Map<String, String> calcFields) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		
		List<String> allFields	= new ArrayList<String>();
		List<String> comissaoCursoFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), "cse.t_comissao_curso", AlunosComissaoCursoDataSet.class.getSimpleName(), allFields);
						allFields.addAll(comissaoCursoFields);
		comissaoCursoFields	= addAliasToFieldNames(dataSetClassID, comissaoCursoFields, "cc");
		
		String query = "select " + CollectionUtils.listToCommaSeparatedString(comissaoCursoFields) +
				       	getCalcFieldsSelectQueryPart(calcFields) +
                        " from comissao_curso cc";
		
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
		
		// Key order is cd_lectivo:cd_curso:cd_aluno:cd_a_s_cur; e.g. "201920:44:1201:1" filters on
		// those four values in turn. Fewer than four parts throws ArrayIndexOutOfBoundsException,
		// and parts after the fourth are ignored.
		String[] keys = id.split(":");

		query.addFilter(new Filter("cd_lectivo", FilterType.EQUALS, keys[0]));
		query.addFilter(new Filter("cd_curso", FilterType.EQUALS, keys[1]));
		query.addFilter(new Filter("cd_aluno", FilterType.EQUALS, keys[2]));
		query.addFilter(new Filter("cd_a_s_cur", FilterType.EQUALS, keys[3]));
		
		return query.singleValue();
	}
	
	@Override
	public Map<String, String> getCalcFields() {
		// If the inherited map is empty, the formatted-year entry is put straight into it, so the
		// first call adds the column instead of returning an empty map.
		if (super.getCalcFields().isEmpty()) {
			super.getCalcFields().put("ano_lectivo_formatado", "calc.LECT_FORMATADO(cc.cd_lectivo)");
		}
		return super.getCalcFields();
	}
	
}
