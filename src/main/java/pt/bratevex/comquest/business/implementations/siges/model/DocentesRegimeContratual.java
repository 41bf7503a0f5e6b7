/*
 * Serves an Oracle dataset of contract-regime rows from regime_contrato, each joined to its
 * category, career, category description and regime type. The static
 * getRegimeContratualDocentesQuery reads the column list of each of the five tables in turn and
 * aliases every list once all are read. It joins them with inner joins only, so a contract missing
 * any matching row is left out. The constructor hands that text to super, and get picks one row by
 * a five-part key.
 */
package pt.bratevex.comquest.business.implementations.siges.model;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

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

public class DocentesRegimeContratual extends OracleDataSet {

	public DocentesRegimeContratual(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException,
			DataSetException, ConfigurationException {
		// No calculated columns are set, so the select holds only table columns.
		super(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), profile.getDatabaseDatasource(), getRegimeContratualDocentesQuery(
				Thread.currentThread().getStackTrace()[1].getClassName(), profile));
	}

	@SuppressWarnings("finally")
	protected static String getRegimeContratualDocentesQuery(String dataSetClassID, AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException,
			PropertyVetoException, DataSetException, ConfigurationException {

		List<String> allFields = new ArrayList<String>();
		// Each lookup gets allFields as filled by the tables before it, so the five lookups and
		// their addAll calls must keep this order.
		List<String> regimeContratualFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(),
				"csp.t_regime_contrato", DocentesRegimeContratual.class.getSimpleName(), allFields);
		allFields.addAll(regimeContratualFields);

		List<String> categoriaFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(),
				"csp.t_categorias", DocentesRegimeContratual.class.getSimpleName(), allFields);
		allFields.addAll(categoriaFields);

		List<String> tbCarreiraFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(),
				"csp.t_tbcarreira", DocentesRegimeContratual.class.getSimpleName(), allFields);
		allFields.addAll(tbCarreiraFields);

		List<String> tbCategoriaFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(),
				"csp.t_tbcategoria", DocentesRegimeContratual.class.getSimpleName(), allFields);
		allFields.addAll(tbCategoriaFields);
		
		List<String> tbRegimeContratual = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(),
				"csp.t_tbregime_contrato", DocentesRegimeContratual.class.getSimpleName(), allFields);
		allFields.addAll(tbRegimeContratual);
		
		// Aliasing comes after every lookup so allFields keeps the plain names; each alias must
		// match the one used in the FROM clause.
		regimeContratualFields = addAliasToFieldNames(dataSetClassID, regimeContratualFields, "rc");
		categoriaFields = addAliasToFieldNames(dataSetClassID, categoriaFields, "c");
		tbCarreiraFields = addAliasToFieldNames(dataSetClassID, tbCarreiraFields, "tbc");
		tbCategoriaFields = addAliasToFieldNames(dataSetClassID, tbCategoriaFields, "tbct");
		tbRegimeContratual = addAliasToFieldNames(dataSetClassID, tbRegimeContratual, "tbr");

		// tbct must match the category on both career and category code, since one alone is not
		// used as its key here; tbr is found through rc.cd_reg_contrato.
		String query = "select "
					+ CollectionUtils.listToCommaSeparatedString(regimeContratualFields)
					+ ","
					+ CollectionUtils.listToCommaSeparatedString(categoriaFields)
					+ ","
					+ CollectionUtils.listToCommaSeparatedString(tbCarreiraFields)
					+ ","
					+ CollectionUtils.listToCommaSeparatedString(tbCategoriaFields)
					+ ","
					+ CollectionUtils.listToCommaSeparatedString(tbRegimeContratual)
					
					+ " from regime_contrato rc, categorias c, tbcarreira tbc, tbcategoria tbct, tbregime_contrato tbr "
					+ "where rc.id_categoria = c.id "
					+ "and tbc.cd_carreira = c.cd_carreira "
					+ "and tbct.cd_carreira = c.cd_carreira "
					+ "and tbct.cd_categoria = c.cd_categoria "
					+ "and tbr.cd_reg_contrato = rc.cd_reg_contrato";

		return query;
	}

	@Override
	public GenericBeanAttributes get(String id) throws DataSetException {
		// The id is 'cd_funcionario:cd_carreira:cd_categoria:cd_nivel:dt_inicio'; for 'F:2:3:4:D'
		// each part becomes an EQUALS filter on the column in its position. Fewer than five parts
		// throw ArrayIndexOutOfBoundsException.
		Query<GenericBeanAttributes> query = query();
		String[] keys = id.split(":");
		
		query.addFilter(new Filter("cd_funcionario", FilterType.EQUALS, keys[0]));
		query.addFilter(new Filter("cd_carreira", FilterType.EQUALS, keys[1]));
		query.addFilter(new Filter("cd_categoria", FilterType.EQUALS, keys[2]));
		query.addFilter(new Filter("cd_nivel", FilterType.EQUALS, keys[3]));
		query.addFilter(new Filter("dt_inicio", FilterType.EQUALS, keys[4]));
		return query.singleValue();
	}
	
}
