/*
 * Serves an Oracle dataset with one row per year, period, discipline and teacher from doc_turma,
 * paired with each type-'D' regent of the same year and discipline. Each row carries the count of
 * grouped doc_turma rows and the sums of planned and recorded hours. The constructor passes the
 * SQL from the static getCadeirasDocentesQuery to super, then gives the calculated-column map to
 * setCalcFields; get picks one row by a five-part key.
 */
package pt.bratevex.comquest.business.implementations.siges.model;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.profiles.AbstractSiGESProfile;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

public class DocentesRegenteCadeirasDataSet extends OracleDataSet {

	/**
	 * Calculated columns keyed by output name; cd_curso and funcoes use NETPAPP.STRING_AGG because
	 * the query groups rows.
	 */
	static Map<String, String> customCalcFields = new HashMap<>();
	
	static {
		customCalcFields = new HashMap<>();
		customCalcFields.put("ano_lectivo_formatado", "calc.lect_formatado(dt.cd_lectivo)");
		customCalcFields.put("ds_periodo", "calc.devolve_ds_periodo(dt.cd_duracao)");
		customCalcFields.put("ds_discip", "manu_cse.devolve_ds_discip(dt.cd_discip)");
		customCalcFields.put("cd_curso", "manu_csd.devolve_curso_turma(dt.cd_lectivo, dt.cd_duracao, dt.cd_discip, NETPAPP.STRING_AGG(distinct dt.cd_turma))");
		// The regular expression drops an entry repeated right after itself, so 'A,A,B' becomes
		// 'A,B'; the doubled backslashes reach the SQL as \1 and \3.
		customCalcFields.put("funcoes", "regexp_replace(NETPAPP.STRING_AGG(distinct dt.cd_funcao_doc),'([^,]+)(,\\1)*(,|$)', '\\1\\3')");
		customCalcFields.put("nome", "manu_csd.DEVOLVE_NM_DOCENTE(dt.cd_docente)");
	}

	public DocentesRegenteCadeirasDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException,
			ConfigurationException {
		super(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), profile.getDatabaseDatasource(), getCadeirasDocentesQuery(
				Thread.currentThread().getStackTrace()[1].getClassName(), profile, customCalcFields));
		this.setCalcFields(customCalcFields);
	}

	@SuppressWarnings("finally")
	protected static String getCadeirasDocentesQuery(String dataSetClassID, AbstractSiGESProfile profile, Map<String, String> calcFields)
			throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException {

		StringBuffer fieldsBuffer = new StringBuffer();
		fieldsBuffer.append("dt.cd_lectivo, dt.cd_duracao, dt.cd_discip, dt.cd_docente, rd.cd_docente cd_docente_reg, id_reg_doc, ");
		fieldsBuffer.append("count(*) total, ");
		fieldsBuffer.append("sum(dt.horas_prev_sem) horas_prev_sem, ");
		fieldsBuffer.append("sum(dt.horas_prev_anual) horas_prev_anual, ");
		fieldsBuffer.append("sum(dt.nr_hora_semnl) nr_hora_semnl, ");
		fieldsBuffer.append("sum(dt.nr_hora_anual) nr_hora_anual, ");
		// docente_regente takes only grouped columns, so it may sit beside the aggregates.
		fieldsBuffer.append("manu_csd.docente_regente(dt.cd_lectivo, dt.cd_discip, dt.cd_docente) regente_uc");
		
		// The decode returns the institution only when its max and min agree: 5 and 5 give 5, 3
		// and 5 give null. RD keeps the highest id_reg_doc per year, discipline and regent, and is
		// joined on year and discipline only, so two regents give each teacher two rows.
		String query = "select "
						+ fieldsBuffer.toString()
						+ getCalcFieldsSelectQueryPart(customCalcFields)
						+ ", decode(max(nvl(d.cd_instituic, c.cd_instituic)), min(nvl(d.cd_instituic, c.cd_instituic)), max(nvl(d.cd_instituic, c.cd_instituic)), null) cd_instituic_usd from  doc_turma dt, tbdiscip d, cursos c, (select cd_lectivo, cd_discip, cd_docente, max(id_reg_doc) id_reg_doc from REG_DOCENTE "
					 +"where ID_TIPO_REG in (select id from TBTIPO_REGENCIA where tipo = 'D') "
					 +"group by cd_lectivo, cd_discip, cd_docente) RD where d.cd_discip = dt.cd_discip and c.cd_curso(+) = dt.cd_curso "
					 +" and dt.cd_lectivo = rd.cd_lectivo and dt.cd_discip = rd.cd_discip "
					 +" group by dt.cd_lectivo, dt.cd_duracao, dt.cd_discip, dt.cd_docente, rd.cd_docente, id_reg_doc";
		return query;
	}

	/**
	 * The id is "cd_lectivo:cd_duracao:cd_docente:cd_discip:id_reg_doc", in that order; the regency
	 * tells apart the rows of a discipline with several regents. Fewer than five parts throws
	 * ArrayIndexOutOfBoundsException.
	 */
	@Override
	public GenericBeanAttributes get(String id) throws DataSetException {
		Query<GenericBeanAttributes> query = query();
		String[] keys = id.split(":");
		query.addFilter(new Filter("cd_lectivo", FilterType.EQUALS, keys[0]));
		query.addFilter(new Filter("cd_duracao", FilterType.EQUALS, keys[1]));
		query.addFilter(new Filter("cd_docente", FilterType.EQUALS, keys[2]));
		query.addFilter(new Filter("cd_discip", FilterType.EQUALS, keys[3]));
		query.addFilter(new Filter("id_reg_doc", FilterType.EQUALS, keys[4]));
		return query.singleValue();
	}
}
