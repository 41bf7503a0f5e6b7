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
 * DataSet para consulta das inscrições a cada cadeira e os respetivos docentes associados.<br>
 * <p>
 * Esta classe pode ser instanciada com o parâmetro 'cruzaTurmasInscriDSD' com {@code true} OU {@code false}.
 * <p>
 * <b>{@code true}:</b> Inclui SOLAMENTE os DOCENTES associados às TURMAS em que o ALUNO está INSCRITO.<br>
 * Neste caso, o cruzamento é feito relacionando as turmas de DOC_TURMA com as turmas em que o aluno
 * está inscrito (i.e., que fazem 'match' com 'inscri').
 * <p>
 * Este caso é abrangido na query com as linhas:
 * <pre>
 * {@code
 * query.append("and dt.cd_turma in (i.cd_turma_t, i.cd_turma_tp, i.cd_turma_p, i.cd_turma_tc,\n");
 * query.append("                    i.cd_turma_s, i.cd_turma_e, i.cd_turma_ot, i.cd_turma_ou,\n");
 * query.append("                    i.cd_turma_l)\n");
 * }
 * </pre>
 * <p>
 * <b>{@code false}:</b> Inclui TODOS os DOCENTES associados a QUALQUER TURMA da respetiva CADEIRA.<br>
 * Neste caso, o cruzamento limita-se a 'match' entre cadeiras de DOC_TURMA e as cadeiras do aluno.
 * <p>
 * No fundo, esta classe é o equivalente nas disciplinas da classe {@link pt.bratevex.comquest.business.implementations.siges.model.AlunosInscricoesDSDDataSet}
 *
 */
public class AlunosInscricoesDSDDisciplinasDataSet extends OracleDataSet {

	/**
	 * The same map feeds the select list and setCalcFields, keeping calculated column names in
	 * step.
	 */
	static Map<String, String> customCalcFields = new HashMap<String, String>();
	
	static {
		customCalcFields = new HashMap<String, String>();
		
		customCalcFields.put("ano_lectivo_formatado", "calc.lect_formatado(i.cd_lectivo)");
		// Uses alias dt, so it only resolves where doc_turma is joined as dt.
		customCalcFields.put("regente_uc",            "manu_csd.docente_regente(dt.cd_lectivo, dt.cd_discip, dt.cd_docente)");

		StringBuffer buffer = new StringBuffer();
		// Pads each regency type id to five digits and then strips the zeros from every element:
		// ids 3 and 12 end as 3,12. Ids over five digits are cut by lpad.
		buffer.append("(select trim(leading '0'\n");
		buffer.append("             from    regexp_replace(\n");
		buffer.append("                     netpapp.string_agg(distinct lpad(id_tipo_reg, 5, '0')), ',[0]+', ','))\n");
		buffer.append("from   reg_docente rd\n");
		buffer.append("join tbtipo_regencia tr on tr.id   = rd.id_tipo_reg\n");
		buffer.append("                       and tr.tipo = 'D'\n");
		buffer.append("where  rd.cd_lectivo = dt.cd_lectivo\n");
		buffer.append("and    rd.cd_discip  = dt.cd_discip\n");
		buffer.append("and    rd.cd_docente = dt.cd_docente)\n");
		customCalcFields.put("tipos_regencia", buffer.toString());
	}

	
	public AlunosInscricoesDSDDisciplinasDataSet(AbstractSiGESProfile profile, boolean cruzaTurmasInscriDSD) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		// Frame 1 is this constructor, so its class name becomes the data set id; the instance
		// cannot be referenced inside the super call.
		super(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), profile.getDatabaseDatasource(), getInscricoesAlunosQuery(Thread.currentThread().getStackTrace()[1].getClassName(), profile, customCalcFields, cruzaTurmasInscriDSD));
		setCalcFields(customCalcFields);
	}
	

	protected static String getInscricoesAlunosQuery(String dataSetClassID, AbstractSiGESProfile profile, Map<String, String> calcFields, boolean cruzaTurmasInscriDSD) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		// Holds names already selected, so later table lookups leave repeated names out.
		List<String> allFields = new ArrayList<String>();
		
		List<String> inscriFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), "cse.t_inscri", AlunosInscricoesDSDDisciplinasDataSet.class.getSimpleName(), allFields);
		allFields.addAll(inscriFields);
		inscriFields = addAliasToFieldNames(dataSetClassID, inscriFields, "i");

		List<String> docTurmaFields = new ArrayList<String>();
		// These already carry the dt alias, so they skip addAliasToFieldNames. They are not added
		// to allFields, so later tables are not filtered against these names.
		docTurmaFields.add("dt.cd_docente");
		docTurmaFields.add("dt.cd_funcao_doc");
		
		List<String> docFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), "csp.t_funcionarios", AlunosInscricoesDSDDisciplinasDataSet.class.getSimpleName(), allFields);
		allFields.addAll(docFields);
		docFields = addAliasToFieldNames(dataSetClassID, docFields, "doc");
		
		List<String> individuoFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), "siges.t_individuo", AlunosInscricoesDSDDisciplinasDataSet.class.getSimpleName(), allFields);
		allFields.addAll(individuoFields);
		individuoFields = addAliasToFieldNames(dataSetClassID, individuoFields, "ind");
		
		StringBuilder query = new StringBuilder();
		
		// distinct is needed because doc_turma is joined ungrouped. A teacher with several rows
		// for one course unit, such as one per class when cruzaTurmasInscriDSD is false, would
		// otherwise repeat the row. Rows that differ in cd_funcao_doc still stay separate.
		query.append("select distinct "   + CollectionUtils.listToCommaSeparatedString(inscriFields)    + ",\n");
		query.append("       " + CollectionUtils.listToCommaSeparatedString(docTurmaFields)     + ",\n");
		query.append("       " + CollectionUtils.listToCommaSeparatedString(docFields)          + ",\n");
        query.append("       " + CollectionUtils.listToCommaSeparatedString(individuoFields)    + "\n");
		query.append("       " + getCalcFieldsSelectQueryPart(calcFields)                       + ",\n");
		query.append("       ds_discip, ds_periodo, cd.cd_instituic cd_instituic_discip\n");
		query.append("/*FROM_TO_PARSE*/ from inscri i, tbdiscip d, tbperiodos p, doc_turma dt, funcionarios doc, individuo ind, cursos cd\n");
		query.append("where  d.cd_discip        = i.cd_discip\n");
		query.append("and    p.cd_periodo       = i.cd_duracao\n");
		// Leaves out status 5 and null status.
		query.append("and    i.cd_status       <> 5\n");
		query.append("and    dt.cd_lectivo      = i.cd_lectivo\n");
		query.append("and    dt.cd_duracao      = i.cd_duracao\n");
		query.append("and    dt.cd_discip       = i.cd_discip\n");
		// When false, any class of the course unit in that year and period qualifies, so every
		// teacher of the unit is joined.
		if (cruzaTurmasInscriDSD) {
		    query.append("and dt.cd_turma in (i.cd_turma_t, i.cd_turma_tp, i.cd_turma_p, i.cd_turma_tc,\n");
		    query.append("                    i.cd_turma_s, i.cd_turma_e, i.cd_turma_ot, i.cd_turma_ou,\n");
		    query.append("                    i.cd_turma_l)\n");
		}
		query.append("and    doc.cd_funcionario = dt.cd_docente\n");
		query.append("and    ind.id_individuo   = doc.id_individuo\n");
		query.append("and    cd.cd_curso        = i.cd_cur_dis\n");		

		return query.toString();		
	}
	

	/**
	 * @param id deve ser composto por cd_lectivo:cd_duracao:cd_curso:cd_aluno:cd_discip
	 */
	@Override
	public GenericBeanAttributes get(String id) throws DataSetException {
		
		Query<GenericBeanAttributes> query      = query();
		// Expects five colon-separated parts; fewer, or dropped empty trailing parts, throw
		// ArrayIndexOutOfBoundsException. Several teachers per enrolment can make several rows
		// match.
		String                       keys[]     = id.split(":");
		
		query.addFilter(new Filter("cd_lectivo", FilterType.EQUALS, keys[0]));
		query.addFilter(new Filter("cd_duracao", FilterType.EQUALS, keys[1]));
		query.addFilter(new Filter("cd_curso"  , FilterType.EQUALS, keys[2]));
		query.addFilter(new Filter("cd_aluno"  , FilterType.EQUALS, keys[3]));
		query.addFilter(new Filter("cd_discip" , FilterType.EQUALS, keys[4]));

		return query.singleValue();
	}
}
