/*
 * Serves an Oracle dataset with one ungrouped row per doc_turma row, paired with each type-'D'
 * regent of the same year and discipline and given calculated descriptions. The static
 * getCadeirasDocentesQuery reads doc_turma's column list, drops CD_CURSO, aliases the rest with dt
 * and builds the query the constructor gives to super. The calculated-column map then goes to
 * setCalcFields, and get picks one row by a six-part key.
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

public class DocentesRegenteCadeirasTurmaDataSet extends OracleDataSet {

	/**
	 * The cd_curso entry takes the row's own course, or when that is null the one
	 * MANU_CSD.DEVOLVE_CURSO_TURMA gives for its year, period, discipline and class.
	 */
	static Map<String, String>	customCalcFields	= new HashMap<String, String>();
	static {
		customCalcFields = new HashMap<String, String>();
		customCalcFields.put("ano_lectivo_formatado", "calc.lect_formatado(dt.cd_lectivo)");
		customCalcFields.put("ds_periodo", "calc.devolve_ds_periodo(dt.cd_duracao)");
		customCalcFields.put("ds_discip", "manu_cse.devolve_ds_discip(dt.cd_discip)");
		customCalcFields.put("tipo_da_turma", "CALC.DEVOLVE_TIPO_TURMA (dt.cd_turma, 'S' )");
		customCalcFields.put("cd_curso", "nvl(dt.cd_curso,MANU_CSD.DEVOLVE_CURSO_TURMA(dt.cd_lectivo,dt.cd_duracao,dt.cd_discip,dt.cd_turma ))");
		customCalcFields.put("nome", "manu_csd.DEVOLVE_NM_DOCENTE(dt.cd_docente)");
	}

	public DocentesRegenteCadeirasTurmaDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException,
			DataSetException, ConfigurationException {
		super(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), profile.getDatabaseDatasource(), getCadeirasDocentesQuery(
				Thread.currentThread().getStackTrace()[1].getClassName(), profile, customCalcFields));
		this.setCalcFields(customCalcFields);
	}

	@SuppressWarnings("finally")
	protected static String getCadeirasDocentesQuery(String dataSetClassID, AbstractSiGESProfile profile, Map<String, String> calcFields)
			throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {

		List<String> allFields = new ArrayList<String>();
		List<String> docTurmaFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(),
				"csd.t_doc_turma", DocentesRegenteCadeirasTurmaDataSet.class.getSimpleName(), allFields);
		// Removing the raw column leaves the calculated cd_curso as the only column of that name;
		// remove matches the exact string and changes nothing if it is absent.
		docTurmaFields.remove("CD_CURSO"); 
		allFields.addAll(docTurmaFields);
		docTurmaFields = addAliasToFieldNames(dataSetClassID, docTurmaFields, "dt");

		// The discipline join is inner and the course join outer, so a row without a course stays
		// and cd_instituic takes the discipline's institution, else the course's. RD holds the
		// highest id_reg_doc per year, discipline and regent, so each row repeats once per regent
		// of its discipline.
		String query = "select "
						+ CollectionUtils.listToCommaSeparatedString(docTurmaFields)
						+ getCalcFieldsSelectQueryPart(customCalcFields)
						+ ", nvl(d.cd_instituic, c.cd_instituic) cd_instituic, rd.cd_docente cd_docente_reg, id_reg_doc from doc_turma dt, tbdiscip d, cursos c, "
					 +"(select cd_lectivo, cd_discip, cd_docente, max(id_reg_doc) id_reg_doc "
					 +"from REG_DOCENTE "
					 +"where ID_TIPO_REG in (select id from TBTIPO_REGENCIA where tipo = 'D')"
					 +"group by cd_lectivo, cd_discip, cd_docente) RD "
					 +"where d.cd_discip = dt.cd_discip "
					 +"and c.cd_curso(+) = dt.cd_curso "
					 +" and dt.cd_lectivo = rd.cd_lectivo "
					 +"and dt.cd_discip = rd.cd_discip";
		return query;
	}

	/**
	 * The id takes six ':'-separated parts, cd_turma then id_reg_doc last; the regency tells apart
	 * the rows of a discipline with several regents. Fewer parts throw
	 * ArrayIndexOutOfBoundsException.
	 */
	@Override
	public GenericBeanAttributes get(String id) throws DataSetException {
		// For 'L:D:P:C:T:R' the filters are year L, period D, teacher P, discipline C, class T and
		// regency R.
		Query<GenericBeanAttributes> query = query();
		String[] keys = id.split(":");
		query.addFilter(new Filter("cd_lectivo", FilterType.EQUALS, keys[0]));
		query.addFilter(new Filter("cd_duracao", FilterType.EQUALS, keys[1]));
		query.addFilter(new Filter("cd_docente", FilterType.EQUALS, keys[2]));
		query.addFilter(new Filter("cd_discip", FilterType.EQUALS, keys[3]));
		query.addFilter(new Filter("cd_turma", FilterType.EQUALS, keys[4]));
		query.addFilter(new Filter("id_reg_doc", FilterType.EQUALS, keys[5]));
		return query.singleValue();
	}
}
