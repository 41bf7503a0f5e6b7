/*
 * Defines a dataset over the css.t_prioridade table alone. The static builder reads its columns,
 * prefixes them with the p alias and selects them from prioridade with no join or calculated
 * fields. The single constructor takes its connection details from the profile. get picks one row
 * by a four-part key.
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

public class CandidatosPrioridadesDataSet  extends OracleDataSet {

	public CandidatosPrioridadesDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		// The class name is read from the running constructor's stack frame, because getClass
		// cannot be called before super returns.
		super(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(),
				profile.getDatabaseDatasource(), getPrioridadesQuery(Thread.currentThread().getStackTrace()[1].getClassName(), profile,  null));
	}

	protected static String getPrioridadesQuery(String dataSetClassID, AbstractSiGESProfile profile,
			Map<String, String> calcFields) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {

		List<String> allFields = new ArrayList<String>();

		List<String> prioridadesFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(),
				profile.getDatabasePassword(), "css.t_prioridade", CandidatosPrioridadesDataSet.class.getSimpleName(), allFields);
		allFields.addAll(prioridadesFields);
		prioridadesFields = addAliasToFieldNames(dataSetClassID, prioridadesFields, "p");

		// There is no where clause, so the base query returns every prioridade row until filters
		// are added to it.
		String query = "select " + CollectionUtils.listToCommaSeparatedString(prioridadesFields) + getCalcFieldsSelectQueryPart(calcFields) + 
				" from prioridade p ";
		return query;
	}

	@Override
	public GenericBeanAttributes get (String id) throws DataSetException {

		Query<GenericBeanAttributes> query = query();
		// id format: lectivo:candidato:curso:instituicao
		String[] keys = id.split(":");

		// "x:y:z:w" sets CD_LECTIVO=x, CD_CANDIDATO=y, CD_CURSO=z and CD_INSTITUIC=w. An id with
		// fewer than four parts, or with trailing empty parts that split drops, throws
		// ArrayIndexOutOfBoundsException.
		query.addFilter(new Filter("CD_LECTIVO", FilterType.EQUALS, keys[0]));
		query.addFilter(new Filter("CD_CANDIDATO", FilterType.EQUALS, keys[1]));
		query.addFilter(new Filter("CD_CURSO", FilterType.EQUALS, keys[2]));
		query.addFilter(new Filter("CD_INSTITUIC", FilterType.EQUALS, keys[3]));

		return query.singleValue();
	}

}
