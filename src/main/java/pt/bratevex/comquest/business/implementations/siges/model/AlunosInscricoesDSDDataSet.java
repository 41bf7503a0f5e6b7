/*
 * Builds the SQL for a dataset of student subject inscriptions with one row per teacher of each
 * class the student is enrolled in, and fetches single rows by a composite key. The static map of
 * calculated SQL expressions is first embedded into the select by getInscricoesAlunosQuery and
 * then registered on the instance by the constructor. Column lists are read per table, kept free
 * of names already chosen, and prefixed with the table alias. They are then joined to a grouped
 * doc_turma subquery.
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
 * DataSet para obtenção da inscrição em cadeiras dos alunos.<br>
 * Esta implementação é baseada no <i>DataSet</i> {@link pt.bratevex.comquest.business.implementations.siges.model.AlunosInscricoesDataSet}, 
 * com a particularidade de incluir os docentes associados a cada turma em que o aluno está inscrito.
 * <p>
 * Os registos de DOC_TURMA são agregados por ano lectivo, período, cadeira, turma e docente.
 */
public class AlunosInscricoesDSDDataSet extends OracleDataSet {

	/**
	 * Maps each calculated column name to the SQL expression selected for it; the expressions use
	 * the aliases i and dt, so they only work inside the query built below.
	 */
	static Map<String, String> customCalcFields = new HashMap<String, String>();
	
	static {
		customCalcFields = new HashMap<String, String>();
		
		customCalcFields.put("ano_lectivo_formatado", "calc.lect_formatado(i.cd_lectivo)");
		customCalcFields.put("regente_uc"           , "manu_csd.docente_regente(dt.cd_lectivo, dt.cd_discip, dt.cd_docente)");

		StringBuffer buffer = new StringBuffer();
		// Scalar subquery giving the teacher's regency types for that year and subject, restricted
		// to types whose tipo is 'D'. Each id is left-padded to five digits before aggregation and
		// the zeros are stripped afterwards: ids 3 and 12 give '00003,00012', the regexp turns
		// ',00012' into ',12', and trim removes the leading zeros, yielding '3,12'.
		buffer.append("(select trim(leading '0'\n");
		buffer.append("             from     regexp_replace(\n");
		buffer.append("                      netpapp.string_agg(distinct lpad(id_tipo_reg, 5, '0')), ',[0]+', ','))\n");
		buffer.append(" from   reg_docente rd\n");
		buffer.append(" join tbtipo_regencia tr on tr.id   = rd.id_tipo_reg\n");
		buffer.append("                        and tr.tipo = 'D'\n");
		buffer.append(" where  rd.cd_lectivo = dt.cd_lectivo\n");
		buffer.append(" and    rd.cd_discip  = dt.cd_discip\n");
		buffer.append(" and    rd.cd_docente = dt.cd_docente)\n");
		customCalcFields.put("tipos_regencia", buffer.toString());
	}
	
	
	public AlunosInscricoesDSDDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		// Index 1 of the stack trace is this constructor, so this class's name becomes
		// dataSetClassID; the query is built statically because it must exist before the
		// superclass constructor runs.
		super(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), profile.getDatabaseDatasource(), getInscricoesAlunosQuery(Thread.currentThread().getStackTrace()[1].getClassName(), profile, customCalcFields));
		setCalcFields(customCalcFields);
	}
	

	protected static String getInscricoesAlunosQuery(String dataSetClassID, AbstractSiGESProfile profile, Map<String, String> calcFields) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		// Holds the plain, unaliased names already chosen. Each later table lookup receives it so
		// that a column name taken by an earlier table is left out, which is why every list is
		// added here before it is aliased.
		List<String> allFields = new ArrayList<String>();
		
		List<String> inscriFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), "cse.t_inscri", AlunosInscricoesDSDDataSet.class.getSimpleName(), allFields);
		allFields.addAll(inscriFields);
		inscriFields = addAliasToFieldNames(dataSetClassID, inscriFields, "i");
		
		List<String> histalunFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), "cse.t_histalun", AlunosInscricoesDataSet.class.getSimpleName(), allFields);
		allFields.addAll(histalunFields);
		histalunFields = addAliasToFieldNames(dataSetClassID, histalunFields, "h");

		// dt is the grouped subquery below, not a table, so its columns are listed by hand and
		// must match the names that subquery outputs.
		List<String> docTurmaFields = new ArrayList<String>();
		docTurmaFields.add("cd_docente");
		docTurmaFields.add("cd_turma");
		docTurmaFields.add("nr_hora_semnl");
		docTurmaFields.add("nr_hora_anual");
		docTurmaFields.add("data_inicial_associacao");
		docTurmaFields.add("data_final_associacao");
		docTurmaFields.add("horas_prev_sem");
		docTurmaFields.add("horas_prev_anual");
		docTurmaFields.add("cd_funcao_doc");
		allFields.addAll(docTurmaFields);
		docTurmaFields = addAliasToFieldNames(dataSetClassID, docTurmaFields, "dt");
		
		List<String> docFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), "csp.t_funcionarios", AlunosInscricoesDSDDataSet.class.getSimpleName(), allFields);
		allFields.addAll(docFields);
		docFields = addAliasToFieldNames(dataSetClassID, docFields, "doc");
		
		List<String> individuoFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), "siges.t_individuo", AlunosInscricoesDSDDataSet.class.getSimpleName(), allFields);
		allFields.addAll(individuoFields);
		individuoFields = addAliasToFieldNames(dataSetClassID, individuoFields, "ind");
		
		StringBuffer query = new StringBuffer();
		
		query.append("select "   + CollectionUtils.listToCommaSeparatedString(inscriFields)    + ",\n");
		query.append("       " + CollectionUtils.listToCommaSeparatedString(docTurmaFields)     + ",\n");
		query.append("       " + CollectionUtils.listToCommaSeparatedString(docFields)          + ",\n");
        query.append("       " + CollectionUtils.listToCommaSeparatedString(individuoFields)    + "\n");
		query.append("       " + getCalcFieldsSelectQueryPart(calcFields)                       + ",\n");
		query.append("       ds_discip, ds_periodo, cd.cd_instituic cd_instituic_discip\n");
		query.append("/*FROM_TO_PARSE*/ from inscri i, tbdiscip d, tbperiodos p, funcionarios doc, individuo ind, cursos cd,\n");
		// Collapses doc_turma to one row per year, period, subject, class and teacher. Hours are
		// summed, the association runs from the earliest start to the latest end, and function
		// codes are aggregated distinct; rows of 2 and 3 weekly hours for one teacher and class
		// become one row with nr_hora_semnl 5.
		query.append("       (select cd_lectivo, cd_duracao, cd_discip, cd_turma, cd_docente,\n");
		query.append("               sum(nr_hora_semnl) nr_hora_semnl, sum(nr_hora_anual) nr_hora_anual,\n");
		query.append("               min(data_inicial_associacao) data_inicial_associacao,\n");
		query.append("               max(data_final_associacao) data_final_associacao,\n");
		query.append("               sum(horas_prev_sem) horas_prev_sem, sum(horas_prev_anual) horas_prev_anual,\n");
		query.append("               netpapp.string_agg(distinct cd_funcao_doc) cd_funcao_doc\n");
		query.append("        from   doc_turma group by cd_lectivo, cd_duracao, cd_discip, cd_turma, cd_docente) dt\n");
		// All joins are inner joins in the where clause, so an inscription lacking a grouped
		// teacher row, funcionarios or individuo match is absent from the result; status 5
		// inscriptions are excluded.
		query.append("where  d.cd_discip        = i.cd_discip\n");
		query.append("and    p.cd_periodo       = i.cd_duracao\n");
		query.append("and    i.cd_status       <> 5\n");
		query.append("and    dt.cd_lectivo      = i.cd_lectivo\n");
		query.append("and    dt.cd_duracao      = i.cd_duracao\n");
		query.append("and    dt.cd_discip       = i.cd_discip\n");
	    // Keeps only teachers of classes named in any of the inscription's nine class columns.
	    query.append("and    dt.cd_turma in (i.cd_turma_t, i.cd_turma_tp, i.cd_turma_p, i.cd_turma_tc,\n");
	    query.append("                       i.cd_turma_s, i.cd_turma_e, i.cd_turma_ot, i.cd_turma_ou,\n");
	    query.append("                       i.cd_turma_l)\n");
		query.append("and    doc.cd_funcionario = dt.cd_docente\n");
		query.append("and    ind.id_individuo   = doc.id_individuo\n");
		query.append("and    cd.cd_curso        = i.cd_cur_dis\n");		

		return query.toString();		
	}
	

	@Override
	public GenericBeanAttributes get(String id) throws DataSetException {
		
		Query<GenericBeanAttributes> query      = query();
		// id must be cd_lectivo:cd_duracao:cd_curso:cd_aluno:cd_discip, e.g.
		// "201920:1:9119:1001:300"; fewer than five parts throws ArrayIndexOutOfBoundsException,
		// and extra parts are ignored.
		String                       keys[]     = id.split(":");
		
		query.addFilter(new Filter("cd_lectivo", FilterType.EQUALS, keys[0]));
		query.addFilter(new Filter("cd_duracao", FilterType.EQUALS, keys[1]));
		query.addFilter(new Filter("cd_curso"  , FilterType.EQUALS, keys[2]));
		query.addFilter(new Filter("cd_aluno"  , FilterType.EQUALS, keys[3]));
		query.addFilter(new Filter("cd_discip" , FilterType.EQUALS, keys[4]));

		// The query yields one row per teacher and class, so a key can match several rows; Query's
		// singleValue decides how that is handled.
		return query.singleValue();
	}
}
