/*
 * Builds an Oracle select that pairs each student inscription with the regency rows sharing its
 * lectivo and discipline, adding the teacher's staff and individual records, the course and period
 * descriptions and one calculated formatted-year column. The static builder reads each table's
 * columns through getTableFieldsWithoutDuplicates, handing it the growing allFields list, then
 * prefixes each list with its join alias. The constructor passes the finished text to
 * OracleDataSet and registers the same calculated-field map on the instance. get narrows the query
 * to one row from a six-part key.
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

public class AlunosInscricoesRegenciaDataSet  extends OracleDataSet {

	/**
	 * Maps an output column name to the SQL expression that computes it; this one map feeds both
	 * the select list and setCalcFields, so an entry added here shows up in both places.
	 */
	static Map<String, String> customCalcFields;

	static {

		customCalcFields = new HashMap<String, String>();
		customCalcFields.put("ano_lectivo_formatado", "calc.lect_formatado(i.cd_lectivo)");

	}

	/**
	 * The class name is taken from the running constructor's stack frame because the query must
	 * exist before super returns, and getClass cannot be called until then.
	 */
	public AlunosInscricoesRegenciaDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		super(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(),
				profile.getDatabaseDatasource(), getInscricoesAlunosQuery(Thread.currentThread().getStackTrace()[1].getClassName(), profile, customCalcFields));

		this.setCalcFields(customCalcFields);
	}

	protected static String getInscricoesAlunosQuery(String dataSetClassID, AbstractSiGESProfile profile,
			Map<String, String> calcFields) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {

		List<String> allFields = new ArrayList<String>();

		// allFields holds raw, unprefixed names, and each lookup receives it before that table's
		// columns are added, so every later table is checked against all names gathered so far.
		List<String> inscriFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(),
				profile.getDatabasePassword(), "cse.t_inscri", AlunosInscricoesRegenciaDataSet.class.getSimpleName(), allFields);
		allFields.addAll(inscriFields);
		inscriFields = addAliasToFieldNames(dataSetClassID, inscriFields, "i");

		List<String> regDocenteFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(),
				profile.getDatabasePassword(), "csd.t_reg_docente", DocentesRegenciaDisciplinaPorCurso.class.getSimpleName(), allFields);
		allFields.addAll(regDocenteFields);

		List<String> tipRegenciaFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(),
				profile.getDatabasePassword(), "csd.t_tbtipo_regencia", DocentesRegenciaDisciplinaPorCurso.class.getSimpleName(), allFields);
		allFields.addAll(tipRegenciaFields);

		regDocenteFields = addAliasToFieldNames(dataSetClassID, regDocenteFields, "reg");
		tipRegenciaFields = addAliasToFieldNames(dataSetClassID, tipRegenciaFields, "tip");

		List<String> docFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(),
				profile.getDatabasePassword(), "csp.t_funcionarios", AlunosInscricoesRegenciaDataSet.class.getSimpleName(), allFields);
		allFields.addAll(docFields);
		docFields = addAliasToFieldNames(dataSetClassID, docFields, "doc");

		List<String> individuoFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(),
				profile.getDatabasePassword(), "siges.t_individuo", AlunosInscricoesRegenciaDataSet.class.getSimpleName(), allFields);
		allFields.addAll(individuoFields);
		individuoFields = addAliasToFieldNames(dataSetClassID, individuoFields, "ind");

		// Comma joins with equality conditions act as inner joins: an inscription with no
		// reg_docente row for its lectivo and discipline is dropped, and one with several regency
		// rows appears once per teacher.
		String query = "select " + CollectionUtils.listToCommaSeparatedString(inscriFields) + ", " +
				CollectionUtils.listToCommaSeparatedString(regDocenteFields) + ", " +
				CollectionUtils.listToCommaSeparatedString(tipRegenciaFields) +  ", " +
				CollectionUtils.listToCommaSeparatedString(docFields) +  ", " +
				CollectionUtils.listToCommaSeparatedString(individuoFields) + getCalcFieldsSelectQueryPart(calcFields) + 
				", ds_discip, ds_periodo, cd.cd_instituic cd_instituic_discip\n" +

				"from inscri i, tbdiscip d, tbperiodos p, funcionarios doc, individuo ind, cursos cd,\n" +
				"     reg_docente reg, tbtipo_regencia tip\n" +
				"where d.cd_discip = i.cd_discip and p.cd_periodo = i.cd_duracao and i.cd_status <> 5\n" +
				"and reg.cd_lectivo = i.cd_lectivo and reg.cd_discip = i.cd_discip\n" +
				"and tip.id = reg.id_tipo_reg\n" +
				"and doc.cd_funcionario =reg.cd_docente and ind.id_individuo = doc.id_individuo and cd.cd_curso = i.cd_cur_dis";

				return query;
	}

	@Override
	public GenericBeanAttributes get (String id) throws DataSetException {

		Query<GenericBeanAttributes> query = query();
		// Expects lectivo:duracao:curso:aluno:discip:docente, so "a:b:c:d:e:f" sets cd_lectivo=a
		// through cd_docente=f. split drops trailing empty parts, so "a:b:c:d:e:" gives five
		// elements and keys[5] throws ArrayIndexOutOfBoundsException.
		String[] keys = id.split(":");

		query.addFilter(new Filter("cd_lectivo", FilterType.EQUALS, keys[0]));
		query.addFilter(new Filter("cd_duracao", FilterType.EQUALS, keys[1]));
		query.addFilter(new Filter("cd_curso", FilterType.EQUALS, keys[2]));
		query.addFilter(new Filter("cd_aluno", FilterType.EQUALS, keys[3]));
		query.addFilter(new Filter("cd_discip", FilterType.EQUALS, keys[4]));
		query.addFilter(new Filter("cd_docente", FilterType.EQUALS, keys[5]));

		return query.singleValue();
	}

}
