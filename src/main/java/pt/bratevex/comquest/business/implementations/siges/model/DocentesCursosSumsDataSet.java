/*
 * Sums the four hour columns of doc_turma per academic year, duration, teacher and course, then
 * joins cursos to add that course's cd_instituic as cd_instituic_curso. The constructor builds the
 * SQL statically from a class-wide calc-field map and then registers the same map on the instance.
 * get returns one total row for a four-part colon-separated key.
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

public class DocentesCursosSumsDataSet extends OracleDataSet {


	/**
	 * Output name to SQL expression. Each expression reads only a grouped column (cd_lectivo,
	 * cd_duracao or cd_curso), so all three can appear in the grouped select.
	 */
	static Map<String, String> customCalcFields;
	
	static{
		customCalcFields = new HashMap<String, String>();
		customCalcFields.put("ano_lectivo_formatado", "calc.lect_formatado(cd_lectivo)");
		customCalcFields.put("ds_periodo", "calc.devolve_ds_periodo(cd_duracao)");
		customCalcFields.put("nm_curso", "manu_cse.devolve_nm_curso(cd_curso)");
	}
	
	public DocentesCursosSumsDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException{
		super( profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), profile.getDatabaseDatasource(),
			   getCadeirasDocentesQuery(profile, customCalcFields) );
		// Runs after super because instance methods are not callable before the parent
		// constructor; the map registered is the one that fed the select part.
		setCalcFields(customCalcFields);
	}
	

	/**
	 * The calc-field part comes from the static map rather than the calcFields parameter. profile
	 * is not read while building the SQL.
	 */
	protected static String getCadeirasDocentesQuery(AbstractSiGESProfile profile, Map<String, String> calcFields) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException{
		StringBuffer fieldsBuffer = new StringBuffer();
		fieldsBuffer.append("cd_lectivo,cd_duracao,cd_docente,cd_curso, ");
		fieldsBuffer.append("count(*) total, ");
		fieldsBuffer.append("sum(horas_prev_sem) horas_prev_sem, ");
		fieldsBuffer.append("sum(horas_prev_anual) horas_prev_anual, ");
		fieldsBuffer.append("sum(nr_hora_semnl) nr_hora_semnl, ");
		fieldsBuffer.append("sum(nr_hora_anual) nr_hora_anual ");
		
		
		// The inner select fills a null dt.cd_curso by calling MANU_CSD.DEVOLVE_CURSO_TURMA with
		// year, duration, subject and class. Grouping then includes cd_duracao, so each duration
		// keeps a separate total: rows for year 7, duration 1 with horas_prev_anual 2 and 5 give
		// total 2 and horas_prev_anual 7. Groups whose course is still null are excluded by the
		// outer where clause.
		String query =
				"select v.*, c.cd_instituic cd_instituic_curso "+
				"from ("+
				"select "+fieldsBuffer.toString() +getCalcFieldsSelectQueryPart(customCalcFields)+
				"   from (select cd_lectivo, cd_duracao, cd_docente, "+                                        
				"               nvl(cd_curso,MANU_CSD.DEVOLVE_CURSO_TURMA( "+
				"                   dt.cd_lectivo,dt.cd_duracao,dt.cd_discip,dt.cd_turma)) cd_curso, "+
				"               dt.horas_prev_sem, dt.horas_prev_anual, dt.nr_hora_semnl, dt.nr_hora_anual "+
				"          /*FROM_TO_PARSE*/ from doc_turma dt) "+
				" group by cd_lectivo, cd_duracao, cd_docente, cd_curso) v, cursos c"+
				" where c.cd_curso = v.cd_curso and v.cd_curso is not null"; 
				   
		
		
		return query;
	}
	
	
	@Override
	public GenericBeanAttributes get(String id) throws DataSetException {
		
		Query<GenericBeanAttributes> query = query();
		// Needs at least four parts, in group order. "7:1:5:10" filters cd_lectivo=7,
		// cd_duracao=1, cd_docente=5 and cd_curso=10; fewer parts throw
		// ArrayIndexOutOfBoundsException.
		String[] keys = id.split(":");
		query.addFilter(new Filter("cd_lectivo", FilterType.EQUALS, keys[0]));
		query.addFilter(new Filter("cd_duracao", FilterType.EQUALS, keys[1]));
		query.addFilter(new Filter("cd_docente", FilterType.EQUALS, keys[2]));
		query.addFilter(new Filter("cd_curso", FilterType.EQUALS, keys[3]));
		
		return query.singleValue();
	}

}
