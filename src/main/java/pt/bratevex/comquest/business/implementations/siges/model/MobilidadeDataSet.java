/*
 * Exposes mobility rows joined to their student record as an Oracle dataset built from a SiGES
 * profile. The static builder reads cse.t_mobilidade columns from metadata and drops CD_CURSO. It
 * then wraps a join of mobilidade and alunos in a derived table named m, and applies any
 * calculated fields in the outer select. get picks one row by a three-part key.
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
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

public class MobilidadeDataSet extends OracleDataSet {

	public MobilidadeDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException,
			PropertyVetoException, DataSetException, ConfigurationException {
		// Arguments to super() cannot reference this, so the SQL comes from a static method. Frame
		// 1 of the stack trace is this constructor, giving this class's qualified name as the
		// class ID.
		super(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(),
				profile.getDatabaseDatasource(), getMobilidadeQuery(Thread.currentThread().getStackTrace()[1].getClassName(), profile, null));
	}

	protected static String getMobilidadeQuery(String dataSetClassID, AbstractSiGESProfile profile, Map<String, String> calcFields) throws DefinitionClassNotAnnotated,
			SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		List<String> allFields = new ArrayList<String>();
		List<String> mobilidadeFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(),
				"cse.t_mobilidade", MobilidadeDataSet.class.getSimpleName(), allFields);
		// CD_CURSO is taken from the joined student record instead
		mobilidadeFields.remove("CD_CURSO");
		// Removing before this addAll keeps CD_CURSO out of allFields too. List.remove drops only
		// the first exact, case-sensitive match and does nothing if the metadata has no CD_CURSO.
		allFields.addAll(mobilidadeFields);
		mobilidadeFields = addAliasToFieldNames(dataSetClassID, mobilidadeFields, "m");
		String fields = getCalcFieldsSelectQueryPart(calcFields);
		// A blank calculated part gives "select m.* from (...) m". Otherwise the outer list
		// becomes "m.*, " followed by that part. The outer m is the derived table, so calculated
		// fields can use cd_curso and cd_aluno taken from alunos.
		fields = StringUtils.isBlank(fields) ? "m.*" : "m.*, " + fields; 
		// The inner select is an inner join on id_aluno. Mobility rows without a matching alunos
		// row are left out, and a row repeats once per matching alunos row.
		String query = "select " + fields + " from ("
				     + "select " + CollectionUtils.listToCommaSeparatedString(mobilidadeFields) + ", a.cd_curso, a.cd_aluno /*FROM_TO_PARSE*/"
					 + " from mobilidade m, alunos a where m.id_aluno = a.id_aluno) m";
		return query;
	}

	@Override
	public GenericBeanAttributes get(String id) throws DataSetException {
		Query<GenericBeanAttributes> query = query();
		// The key "501:10:1" filters ID_ALUNO = 501, CD_LECTIVO = 10 and CD_DURACAO = 1. Fewer
		// than three non-empty parts throw ArrayIndexOutOfBoundsException.
		String[] keys = id.split(":");
		query.addFilter(new Filter("ID_ALUNO", FilterType.EQUALS, keys[0]));
		query.addFilter(new Filter("CD_LECTIVO", FilterType.EQUALS, keys[1]));
		query.addFilter(new Filter("CD_DURACAO", FilterType.EQUALS, keys[2]));
		return query.singleValue();
	}

}
