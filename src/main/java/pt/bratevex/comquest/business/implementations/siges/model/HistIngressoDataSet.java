/*
 * Exposes the rows of hist_ingresso as an Oracle dataset whose connection settings come from a
 * SiGES profile. Before the superclass is built, a static builder reads the table's column names
 * from metadata, aliases them with hi and produces the select text. get then narrows that query to
 * one row using a two-part colon-separated key.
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

public class HistIngressoDataSet extends OracleDataSet {

	public HistIngressoDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException,
			PropertyVetoException, DataSetException, ConfigurationException {
		// Arguments to super() cannot use this, so the SQL comes from a static method. Frame 1 of
		// the stack trace is this constructor, so the class ID is this class's fully qualified
		// name even when a subclass is being constructed.
		super(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(),
				profile.getDatabaseDatasource(), getHistIngressoQuery(Thread.currentThread().getStackTrace()[1].getClassName(), profile, null));
	}

	protected static String getHistIngressoQuery(String dataSetClassID, AbstractSiGESProfile profile, Map<String, String> calcFields) throws DefinitionClassNotAnnotated,
			SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		List<String> allFields = new ArrayList<String>();
		// Column names are read from cse.t_hist_ingresso, but the from clause reads hist_ingresso.
		// Each listed column therefore has to exist there for the SQL to run. The still-empty
		// allFields list is passed as the set of names already collected.
		List<String> histIngressoFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(),
				"cse.t_hist_ingresso", HistIngressoDataSet.class.getSimpleName(), allFields);
		allFields.addAll(histIngressoFields);
		// allFields was filled before this step, so it keeps the names exactly as the metadata
		// lookup returned them, while the select uses the hi-aliased list.
		histIngressoFields = addAliasToFieldNames(dataSetClassID, histIngressoFields, "hi");
		String query = "select " + CollectionUtils.listToCommaSeparatedString(histIngressoFields) + getCalcFieldsSelectQueryPart(calcFields)
				+ " from hist_ingresso hi";
		return query;
	}

	@Override
	public GenericBeanAttributes get(String id) throws DataSetException {
		Query<GenericBeanAttributes> query = query();
		// id needs at least two colon-separated parts: "1234:2" filters ID_ALUNO = 1234 and
		// ID_INGRESSO = 2. split drops trailing empty parts, so "1234:" yields one element and
		// keys[1] throws ArrayIndexOutOfBoundsException. Parts after the second are ignored.
		String[] keys = id.split(":");
		query.addFilter(new Filter("ID_ALUNO", FilterType.EQUALS, keys[0]));
		query.addFilter(new Filter("ID_INGRESSO", FilterType.EQUALS, keys[1]));
		return query.singleValue();
	}

}
