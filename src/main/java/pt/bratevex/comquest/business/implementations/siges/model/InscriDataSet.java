/*
 * Exposes inscri rows as an Oracle dataset configured from a SiGES profile. A static builder takes
 * the column names of cse.t_inscri from metadata, aliases them with ins and appends the
 * calculated-field part. The constructor hands the resulting SQL to OracleDataSet, and get looks
 * up one row by a five-part colon-separated key.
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

public class InscriDataSet extends OracleDataSet {

	public InscriDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException,
			PropertyVetoException, DataSetException, ConfigurationException {
		// Java forbids using this in super() arguments, hence the static builder.
		// getStackTrace()[1] is this constructor's frame, so the class ID is this class's
		// qualified name.
		super(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(),
				profile.getDatabaseDatasource(), getInscriQuery(Thread.currentThread().getStackTrace()[1].getClassName(), profile, null));
	}

	protected static String getInscriQuery(String dataSetClassID, AbstractSiGESProfile profile, Map<String, String> calcFields) throws DefinitionClassNotAnnotated,
			SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		List<String> allFields = new ArrayList<String>();
		// Column names are read for cse.t_inscri but selected from inscri. Both therefore need the
		// same columns for the generated select to be valid.
		List<String> inscriFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(),
				"cse.t_inscri", InscriDataSet.class.getSimpleName(), allFields);
		allFields.addAll(inscriFields);
		inscriFields = addAliasToFieldNames(dataSetClassID, inscriFields, "ins");
		// With a null calcFields from the constructor, the text between the column list and " from
		// inscri ins" is whatever getCalcFieldsSelectQueryPart returns for null.
		String query = "select " + CollectionUtils.listToCommaSeparatedString(inscriFields) + getCalcFieldsSelectQueryPart(calcFields) + " from inscri ins";
		return query;
	}

	@Override
	public GenericBeanAttributes get(String id) throws DataSetException {
		Query<GenericBeanAttributes> query = query();
		// The key is five colon-separated parts in this order: "10:20:30:1:99" filters CD_LECTIVO
		// = 10, CD_CURSO = 20, CD_ALUNO = 30, CD_DURACAO = 1, CD_DISCIP = 99. Missing parts make
		// keys[n] throw ArrayIndexOutOfBoundsException.
		String[] keys = id.split(":");
		query.addFilter(new Filter("CD_LECTIVO", FilterType.EQUALS, keys[0]));
		query.addFilter(new Filter("CD_CURSO", FilterType.EQUALS, keys[1]));
		query.addFilter(new Filter("CD_ALUNO", FilterType.EQUALS, keys[2]));
		query.addFilter(new Filter("CD_DURACAO", FilterType.EQUALS, keys[3]));
		query.addFilter(new Filter("CD_DISCIP", FilterType.EQUALS, keys[4]));
		return query.singleValue();
	}

}
