/*
 * Builds the SQL for a dataset of student subject inscriptions joined to the student's history
 * record for the same year and course, and fetches a row by a five-part key. The static
 * calculated-field map is embedded into the select text first and then registered on the instance
 * by the constructor.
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

/**
 * DataSet para obtenção da inscrição em cadeiras dos alunos.
 */
public class AlunosInscricoesDataSet extends OracleDataSet {

	/**
	 * Calculated column name to SQL expression; the expressions use the alias i of the query built
	 * below.
	 */
	static Map<String, String> customCalcFields = new HashMap<String, String>();
	
	static {
		customCalcFields = new HashMap<String, String>();
		
		customCalcFields.put("ano_lectivo_formatado", "calc.lect_formatado(i.cd_lectivo)");
		
		StringBuffer buffer = new StringBuffer();
		buffer.append("");
		// Scalar subquery listing the distinct teacher codes of doc_turma rows matching the
		// inscription's year, period, subject and any of its nine classes. Placed in the select
		// list, it adds one value per inscription without multiplying rows.
		buffer.append("(select netpapp.string_agg(distinct cd_docente)\n");
		buffer.append(" from   doc_turma dt\n");
		buffer.append(" where  dt.cd_lectivo = i.cd_lectivo\n");
		buffer.append(" and    dt.cd_duracao = i.cd_duracao\n");
		buffer.append(" and    dt.cd_discip  = i.cd_discip\n");
	    buffer.append(" and    dt.cd_turma in (i.cd_turma_t, i.cd_turma_tp, i.cd_turma_p, i.cd_turma_tc,\n");
	    buffer.append("                        i.cd_turma_s, i.cd_turma_e, i.cd_turma_ot, i.cd_turma_ou,\n");
	    buffer.append("                        i.cd_turma_l))\n");
		customCalcFields.put("docentes", buffer.toString());
	}

	public AlunosInscricoesDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		// Index 1 of the stack trace is this constructor, so this class's name becomes
		// dataSetClassID; the query is built statically because it must exist before the
		// superclass constructor runs.
		super(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), profile.getDatabaseDatasource(), getInscricoesAlunosQuery(Thread.currentThread().getStackTrace()[1].getClassName(), profile, customCalcFields));
		setCalcFields(customCalcFields);
	}
	
	@SuppressWarnings("unchecked")
    protected static String getInscricoesAlunosQuery(String dataSetClassID, AbstractSiGESProfile profile, Map<String, String> calcFields) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
	    
	    // Plain names already chosen; passing it to the histalun lookup drops histalun columns
	    // whose names inscri already supplies.
	    List<String> 
	        allFields = new ArrayList<String>();
		
		List<String> inscriFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), "cse.t_inscri", AlunosInscricoesDataSet.class.getSimpleName(), allFields);
		allFields.addAll(inscriFields);
		inscriFields = addAliasToFieldNames(dataSetClassID, inscriFields, "i");
				
		List<String> histalunFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), "cse.t_histalun", AlunosInscricoesDataSet.class.getSimpleName(), allFields);
		allFields.addAll(histalunFields);
		histalunFields = addAliasToFieldNames(dataSetClassID, histalunFields, "h");

		
		StringBuffer query = new StringBuffer();
		
		query.append("select "   + CollectionUtils.listToCommaSeparatedString(inscriFields)     + ",\n");
		query.append("       " + CollectionUtils.listToCommaSeparatedString(histalunFields)      + "\n");
		query.append("       " + getCalcFieldsSelectQueryPart(calcFields)                        + ",\n");
		query.append("       ds_discip, ds_periodo, cd.cd_instituic cd_instituic_discip\n");
		// These are inner joins in the where clause, so an inscription without a histalun row for
		// its year, course and student, or without its subject, period or course, is absent;
		// status 5 is excluded.
		query.append("/*FROM_TO_PARSE*/ from inscri i, tbdiscip d, tbperiodos p, histalun h, cursos cd\n");
		query.append("where d.cd_discip  = i.cd_discip\n");
		query.append("and   p.cd_periodo = i.cd_duracao\n");
		query.append("and   i.cd_status <> 5\n");
		query.append("and   h.cd_lectivo = i.cd_lectivo\n");
		query.append("and   h.cd_curso   = i.cd_curso\n");
		query.append("and   h.cd_aluno   = i.cd_aluno\n");
		query.append("and   cd.cd_curso  = i.cd_cur_dis\n");
				
		return query.toString();		
	}
	
	@Override
	public GenericBeanAttributes get(String id) throws DataSetException {
		
		Query<GenericBeanAttributes> query      = query();
		// id must be cd_lectivo:cd_duracao:cd_curso:cd_aluno:cd_discip; "201920:1:9119:1001:300"
		// filters cd_lectivo = "201920" through cd_discip = "300", and fewer than five parts
		// throws ArrayIndexOutOfBoundsException.
		String                       keys[]     = id.split(":");
		
		query.addFilter(new Filter("cd_lectivo", FilterType.EQUALS, keys[0]));
		query.addFilter(new Filter("cd_duracao", FilterType.EQUALS, keys[1]));
		query.addFilter(new Filter("cd_curso"  , FilterType.EQUALS, keys[2]));
		query.addFilter(new Filter("cd_aluno"  , FilterType.EQUALS, keys[3]));
		query.addFilter(new Filter("cd_discip" , FilterType.EQUALS, keys[4]));

		return query.singleValue();
	}
}
