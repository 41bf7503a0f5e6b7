/*
 * Exposes study-plan discipline rows from plandisc as an Oracle dataset built from a SiGES
 * profile's connection settings. The static builder reads the cse.t_plandisc column names from
 * metadata, aliases them with pd and appends the calculated-field part. The constructor passes the
 * SQL to OracleDataSet, and get selects one row by a four-part colon-separated key.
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

public class PlanoEstudosDataSet extends OracleDataSet {

	public PlanoEstudosDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException,
			PropertyVetoException, DataSetException, ConfigurationException {
		// Arguments to super() cannot reference this, so the query is built by a static method.
		// Stack frame 1 is this constructor, so the class ID is this class's qualified name even
		// when a subclass is constructed.
		super(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(),
				profile.getDatabaseDatasource(), getPlanoEstudosQuery(Thread.currentThread().getStackTrace()[1].getClassName(), profile, null));
	}

	protected static String getPlanoEstudosQuery(String dataSetClassID, AbstractSiGESProfile profile, Map<String, String> calcFields) throws DefinitionClassNotAnnotated,
			SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		List<String> allFields = new ArrayList<String>();
		// Column names are taken from cse.t_plandisc while rows are read from plandisc, so each
		// listed column has to exist in plandisc for the select to run.
		List<String> planDiscFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(),
				"cse.t_plandisc", PlanoEstudosDataSet.class.getSimpleName(), allFields);
		allFields.addAll(planDiscFields);
		planDiscFields = addAliasToFieldNames(dataSetClassID, planDiscFields, "pd");
		// There is no where clause, so the dataset covers every plandisc row until filters are
		// added to a query.
		String query = "select " + CollectionUtils.listToCommaSeparatedString(planDiscFields) + getCalcFieldsSelectQueryPart(calcFields) + " from plandisc pd";
		return query;
	}

	@Override
	public GenericBeanAttributes get(String id) throws DataSetException {
		Query<GenericBeanAttributes> query = query();
		// The key "20:1:0:99" filters CD_CURSO = 20, CD_PLANO = 1, CD_RAMO = 0 and CD_DISCIP = 99.
		// A fifth part is ignored, and fewer than four non-empty trailing parts throw
		// ArrayIndexOutOfBoundsException.
		String[] keys = id.split(":");
		query.addFilter(new Filter("CD_CURSO", FilterType.EQUALS, keys[0]));
		query.addFilter(new Filter("CD_PLANO", FilterType.EQUALS, keys[1]));
		query.addFilter(new Filter("CD_RAMO", FilterType.EQUALS, keys[2]));
		query.addFilter(new Filter("CD_DISCIP", FilterType.EQUALS, keys[3]));
		return query.singleValue();
	}

}
