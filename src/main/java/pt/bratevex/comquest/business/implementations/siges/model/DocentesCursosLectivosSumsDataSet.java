/*
 * Sums the four hour columns of doc_turma per academic year, teacher and course, then joins cursos
 * to add the course's cd_instituic as cd_instituic_curso. The SQL and its calculated columns come
 * from a static map shared by all instances. That map is used in the select and is registered on
 * the instance after the parent constructor runs. get finds one total by a colon-separated key.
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

public class DocentesCursosLectivosSumsDataSet extends OracleDataSet {


	/**
	 * Maps an output column name to an SQL expression. Both expressions read only grouped columns
	 * (cd_lectivo, cd_curso), which is what lets them sit in the grouped select.
	 */
	static Map<String, String> customCalcFields;
	
	static{
		customCalcFields = new HashMap<String, String>();
		customCalcFields.put("ano_lectivo_formatado", "calc.lect_formatado(cd_lectivo)");
		customCalcFields.put("nm_curso", "manu_cse.devolve_nm_curso(cd_curso)");
	}
	
	public DocentesCursosLectivosSumsDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException{
		super( profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), profile.getDatabaseDatasource(),
			   getCadeirasDocentesQuery(profile, customCalcFields));
		// Must follow super, since instance calls are not allowed before the parent constructor;
		// the same map given to the builder is registered here.
		setCalcFields(customCalcFields);
	}
	

	/**
	 * The calc-field part is built from the static map, not from the calcFields parameter. Because
	 * cd_duracao is not grouped, rows from different durations of one year, teacher and course
	 * merge into one total.
	 */
	protected static String getCadeirasDocentesQuery(AbstractSiGESProfile profile, Map<String, String> calcFields) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException{
		StringBuffer fieldsBuffer = new StringBuffer();
		fieldsBuffer.append("cd_lectivo,cd_docente,cd_curso, ");
		fieldsBuffer.append("count(*) total, ");
		fieldsBuffer.append("sum(horas_prev_sem) horas_prev_sem, ");
		fieldsBuffer.append("sum(horas_prev_anual) horas_prev_anual, ");
		fieldsBuffer.append("sum(nr_hora_semnl) nr_hora_semnl, ");
		fieldsBuffer.append("sum(nr_hora_anual) nr_hora_anual ");
		
		
		// When dt.cd_curso is null, the course is resolved by MANU_CSD.DEVOLVE_CURSO_TURMA from
		// the row's year, duration, subject and class. Groups whose course is still null are
		// dropped by the outer where clause. For example, two rows for year 7, teacher 5 and
		// course 10 with horas_prev_sem 3 and 4 give one row with total 2 and horas_prev_sem 7.
		String query =
				"select v.*, c.cd_instituic cd_instituic_curso "+
				"from ("+
				"select "+fieldsBuffer.toString() +getCalcFieldsSelectQueryPart(customCalcFields)+
				"   from (select cd_lectivo, cd_duracao, cd_docente, "+                                        
				"               nvl(cd_curso,MANU_CSD.DEVOLVE_CURSO_TURMA( "+
				"                   dt.cd_lectivo,dt.cd_duracao,dt.cd_discip,dt.cd_turma)) cd_curso, "+
				"               dt.horas_prev_sem, dt.horas_prev_anual, dt.nr_hora_semnl, dt.nr_hora_anual "+
				"          /*FROM_TO_PARSE*/ from doc_turma dt) "+
				" group by cd_lectivo, cd_docente, cd_curso) v, cursos c"+
				" where c.cd_curso = v.cd_curso and v.cd_curso is not null"; 
				   
		
		
		return query;
	}
	
	
	@Override
	public GenericBeanAttributes get(String id) throws DataSetException {
		
		Query<GenericBeanAttributes> query = query();
		// Needs at least four parts. In "7:1:5:10" the filters are cd_lectivo=7, cd_docente=5 and
		// cd_curso=10; part 1 is read by no filter. Fewer than four parts throw
		// ArrayIndexOutOfBoundsException.
		String[] keys = id.split(":");
		query.addFilter(new Filter("cd_lectivo", FilterType.EQUALS, keys[0]));
		query.addFilter(new Filter("cd_docente", FilterType.EQUALS, keys[2]));
		query.addFilter(new Filter("cd_curso", FilterType.EQUALS, keys[3]));
		
		return query.singleValue();
	}

}
