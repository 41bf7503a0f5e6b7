/*
 * Serves an Oracle dataset of type-1 regencies from reg_docente, each paired with every course and
 * period of the matching enrolments in inscri. The constructor gets its SQL from the static
 * getCadeirasDocentesQuery, which reads two tables' column lists, qualifies them with their FROM
 * aliases and adds the customCalcFields expressions. The same map then goes to setCalcFields, and
 * get narrows the query to one row by a three-part key.
 */
package pt.bratevex.comquest.business.implementations.siges.model;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.generators.ProfileGeneratorDocenteRegenciaDisciplinaPorPeriodoCurso;
import pt.bratevex.comquest.business.implementations.siges.profiles.AbstractSiGESProfile;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.config.ConfigurationException;

public class DocentesRegenciaDisciplinaPorPeriodoCurso extends OracleDataSet {

	/**
	 * Maps each calculated output column name to its SQL expression; the expressions use the
	 * aliases reg and i of the query below, so renaming an alias there means editing them here.
	 */
	static Map<String, String> customCalcFields = new HashMap<String, String>();
	
	static {
		customCalcFields = new HashMap<String, String>();
		customCalcFields.put("ano_lectivo_formatado", "calc.lect_formatado(reg.cd_lectivo)");
		customCalcFields.put("nm_curso_inscricao", "manu_cse.devolve_nm_curso(i.cd_cur_dis)");
		customCalcFields.put(ProfileGeneratorDocenteRegenciaDisciplinaPorPeriodoCurso.DS_PERIODO_INSCRICAO, " calc.devolve_ds_periodo(i.cd_duracao)");
		customCalcFields.put("ds_discip", "manu_cse.devolve_ds_discip(reg.cd_discip)");
	}
	public DocentesRegenciaDisciplinaPorPeriodoCurso(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException,
			DataSetException, ConfigurationException {
		// Index 1 of the stack trace is the frame of this constructor, so dataSetClassID is this
		// class's fully qualified name; the query comes from a static call because no instance
		// method may run before super.
		super(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), profile.getDatabaseDatasource(), getCadeirasDocentesQuery(
				Thread.currentThread().getStackTrace()[1].getClassName(), profile, customCalcFields));
		this.setCalcFields(customCalcFields);
	}

	@SuppressWarnings("finally")
	protected static String getCadeirasDocentesQuery(String dataSetClassID, AbstractSiGESProfile profile, Map<String, String> calcFields) throws DefinitionClassNotAnnotated,
			SQLException, PropertyVetoException, DataSetException, ConfigurationException {

		List<String> allFields = new ArrayList<String>();
		// allFields holds the columns taken from earlier tables and is passed to each lookup, so
		// the lookups and their addAll calls must keep this order.
		List<String> regDocenteFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(),
				"csd.t_reg_docente", DocentesRegenciaDisciplinaPorPeriodoCurso.class.getSimpleName(), allFields);
		allFields.addAll(regDocenteFields);

		List<String> tipRegenciaFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(),
				"csd.t_tbtipo_regencia", DocentesRegenciaDisciplinaPorPeriodoCurso.class.getSimpleName(), allFields);
		allFields.addAll(tipRegenciaFields);

		regDocenteFields = addAliasToFieldNames(dataSetClassID, regDocenteFields, "reg");
		tipRegenciaFields = addAliasToFieldNames(dataSetClassID, tipRegenciaFields, "tip");

		// With filtro_curso or filtro_periodo null, nvl compares the enrolment column with itself,
		// so every enrolled course or period is kept; when set, only the matching one is.
		// Enrolments in courses 10 and 20 give two rows with a null filter and one with
		// filtro_curso 10, and distinct merges the many enrolments of one course and period.
		String query = "select distinct "
					 + CollectionUtils.listToCommaSeparatedString(regDocenteFields)
					 + ","
					 + CollectionUtils.listToCommaSeparatedString(tipRegenciaFields)
					 + getCalcFieldsSelectQueryPart(customCalcFields)
					 + ", nvl(d.cd_instituic,c.cd_instituic) cd_instituic_reg, cd_cur_dis as "+ProfileGeneratorDocenteRegenciaDisciplinaPorPeriodoCurso.CD_CURSO_INSCRICAO+", i.cd_duracao as "+ProfileGeneratorDocenteRegenciaDisciplinaPorPeriodoCurso.CD_PERIODO_INSCRICAO
					 + "  from reg_docente reg, tbtipo_regencia tip, tbdiscip d, cursos c, inscri i"+
						" where tip.id = reg.id_tipo_reg "+
						 " and reg.cd_discip = d.cd_discip(+) and reg.cd_curso = c.cd_curso(+) and reg.id_tipo_reg = 1 "+
						 " and i.cd_lectivo = reg.cd_lectivo and i.cd_discip = reg.cd_discip "+
						 " and i.cd_cur_dis = nvl(reg.filtro_curso,i.cd_cur_dis) "+
						 " and i.cd_duracao = nvl(reg.filtro_periodo,i.cd_duracao)";
		return query;
	}

	@Override
	public GenericBeanAttributes get(String id) throws DataSetException {
		// The id is 'id_reg_doc:period:course'; for '7:2:300' the filters are 7, 2 and 300. Fewer
		// than three parts throw ArrayIndexOutOfBoundsException, and extra parts are ignored.
		Query<GenericBeanAttributes> query = query();
		String[] keys = id.split(":");
		query.addFilter(new Filter("id_reg_doc", FilterType.EQUALS, keys[0]));
		query.addFilter(new Filter(ProfileGeneratorDocenteRegenciaDisciplinaPorPeriodoCurso.CD_PERIODO_INSCRICAO, FilterType.EQUALS, keys[1]));
		query.addFilter(new Filter(ProfileGeneratorDocenteRegenciaDisciplinaPorPeriodoCurso.CD_CURSO_INSCRICAO, FilterType.EQUALS, keys[2]));
		return query.singleValue();
	}
}
