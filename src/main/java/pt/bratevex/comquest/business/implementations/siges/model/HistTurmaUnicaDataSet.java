/*
 * Exposes hist_tur_unica rows as an Oracle dataset built from a SiGES profile's connection
 * settings. The static query builder reads the column list of cse.t_hist_tur_unica, aliases it
 * with htu and appends the calculated-field part. The constructor passes that SQL to the
 * superclass, and get filters it down to the row named by a five-part key.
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

public class HistTurmaUnicaDataSet extends OracleDataSet {

	public HistTurmaUnicaDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException,
			PropertyVetoException, DataSetException, ConfigurationException {
		// The query must exist before super() runs, and arguments to super() cannot touch this, so
		// a static builder is used. Stack frame 1 is this constructor, which makes the class ID
		// this class's qualified name.
		super(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(),
				profile.getDatabaseDatasource(), getHistTurmaUnicaQuery(Thread.currentThread().getStackTrace()[1].getClassName(), profile, null));
	}

	protected static String getHistTurmaUnicaQuery(String dataSetClassID, AbstractSiGESProfile profile, Map<String, String> calcFields)
			throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		List<String> allFields = new ArrayList<String>();
		// The metadata table cse.t_hist_tur_unica supplies the column names, while the query reads
		// hist_tur_unica. A column listed here but absent from hist_tur_unica would make the
		// select fail.
		List<String> histTurmaUnicaFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(),
				"cse.t_hist_tur_unica", HistTurmaUnicaDataSet.class.getSimpleName(), allFields);
		allFields.addAll(histTurmaUnicaFields);
		histTurmaUnicaFields = addAliasToFieldNames(dataSetClassID, histTurmaUnicaFields, "htu");
		String query = "select " + CollectionUtils.listToCommaSeparatedString(histTurmaUnicaFields) + getCalcFieldsSelectQueryPart(calcFields)
				+ " /*FROM_TO_PARSE*/ from hist_tur_unica htu"; 
		return query;
	}

	@Override
	public GenericBeanAttributes get(String id) throws DataSetException {
		Query<GenericBeanAttributes> query = query();
		// The parts must follow this filter order: "10:20:30:1:A" gives CD_LECTIVO = 10, CD_CURSO
		// = 20, CD_ALUNO = 30, CD_DURACAO = 1, TURMA_UNICA = A. Fewer than five non-empty trailing
		// parts throw ArrayIndexOutOfBoundsException, and a sixth part is ignored.
		String[] keys = id.split(":");
		query.addFilter(new Filter("CD_LECTIVO", FilterType.EQUALS, keys[0]));
		query.addFilter(new Filter("CD_CURSO", FilterType.EQUALS, keys[1]));
		query.addFilter(new Filter("CD_ALUNO", FilterType.EQUALS, keys[2]));
		query.addFilter(new Filter("CD_DURACAO", FilterType.EQUALS, keys[3]));
		query.addFilter(new Filter("TURMA_UNICA", FilterType.EQUALS, keys[4]));
		return query.singleValue();
	}

}
