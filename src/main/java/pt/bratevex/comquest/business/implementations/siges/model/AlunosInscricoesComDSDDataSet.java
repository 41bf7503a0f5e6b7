/*
 * Builds an Oracle dataset of student discipline enrolments. The SELECT lists inscri, tbdiscip,
 * plandisc and disopcao columns from their metadata, plus the period description and the
 * institution of the discipline's course. Rows with status 5 are left out. Each enrolment must
 * also have at least one doc_turma row for one of its classes. get narrows the query by a
 * five-part key, and getTableFieldAliasesMappings links the "opcao" label used for the option
 * columns to disopcao.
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

public class AlunosInscricoesComDSDDataSet extends OracleDataSet{

	static Map<String, String> customCalcFields = new HashMap<String, String>();

	
	static {
		
		// Replaces the map made at the declaration. The expression refers to alias i, the inscri
		// table in the FROM clause.
		customCalcFields = new HashMap<String, String>(); 
		customCalcFields.put("ano_lectivo_formatado", "calc.lect_formatado(i.cd_lectivo)");
		
	}


	public AlunosInscricoesComDSDDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		
		// The query has to be ready before super(...) runs, which rules out instance methods.
		// Stack frame 1 is this constructor, so its class name is the ID passed down.
		super(
				profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), profile.getDatabaseDatasource(),
			  getInscricoesAlunosQuery(Thread.currentThread().getStackTrace()[1].getClassName(), profile, customCalcFields)
		);
		
		this.setCalcFields(customCalcFields);
		
	}
	
	
	protected static String getInscricoesAlunosQuery(String dataSetClassID, AbstractSiGESProfile profile, Map<String, String> calcFields) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException{

		List<String>	allFields          = new ArrayList<String>();
		// Each table's columns are added to allFields right after they are read, so later lookups
		// receive the columns already collected.
		List<String>	inscriFields       = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), "cse.t_inscri",    AlunosInscricoesComDSDDataSet.class.getSimpleName(), allFields);
		allFields.addAll(inscriFields);

		inscriFields          = addAliasToFieldNames(dataSetClassID, inscriFields, "i");
		List<String>	tableDiscipFields  = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), "cse.t_tbdiscip",   AlunosInscricoesComDSDDataSet.class.getSimpleName(), allFields);
		allFields.addAll(tableDiscipFields);
		tableDiscipFields     = addAliasToFieldNames(dataSetClassID, tableDiscipFields, "d");
		
		// Both lookups happen before either list is added to allFields. The disopcao lookup
		// therefore receives inscri and tbdiscip columns but not plandisc ones.
		List<String>	planoDiscipFields  = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), "cse.t_plandisc",     AlunosInscricoesComDSDDataSet.class.getSimpleName(), allFields);
		List<String>    disOpcaoFields      = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), "cse.t_disopcao",     AlunosInscricoesComDSDDataSet.class.getSimpleName(), allFields);
		allFields.addAll(planoDiscipFields);
		allFields.addAll(disOpcaoFields);

		planoDiscipFields     = addAliasToFieldNames(dataSetClassID, planoDiscipFields, "pd");
		// The extra "opcao" argument matches the key returned by getTableFieldAliasesMappings,
		// which maps it to disopcao.
		disOpcaoFields        = addAliasToFieldNames(dataSetClassID, disOpcaoFields, "op", "opcao");

		StringBuffer query = new StringBuffer();

		// Each column group ends with a comma and newline. The disopcao group ends without a
		// comma, and the calc-field part is appended right after it, followed by a comma before
		// the period columns.
		query.append("select " + CollectionUtils.listToCommaSeparatedString(inscriFields) +  ",\n");
		query.append("       " + CollectionUtils.listToCommaSeparatedString(tableDiscipFields)+  ",\n");
		query.append("       " + CollectionUtils.listToCommaSeparatedString(planoDiscipFields)+  ",\n");
		query.append("       " + CollectionUtils.listToCommaSeparatedString(disOpcaoFields)	 +     "\n");
		query.append("       " + getCalcFieldsSelectQueryPart(calcFields) +  ",\n");
		// The institution column is renamed to cd_instituic_discip. It belongs to the discipline's
		// course, joined through i.cd_cur_dis.
		query.append("       p.ds_periodo, cd.cd_instituic cd_instituic_discip\n");		
		query.append("from   inscri i, tbdiscip d, tbperiodos p, cursos cd, plandisc pd, disopcao op\n");
		query.append("where  d.cd_discip    = i.cd_discip\n");
		query.append("and    p.cd_periodo   = i.cd_duracao\n");
		query.append("and    i.cd_status   <> 5\n");
		query.append("and    cd.cd_curso    = i.cd_cur_dis\n");  
		query.append("and    pd.cd_curso    = i.cd_cur_dis\n");
		query.append("and    pd.cd_plano    = i.cd_pla_dis\n");
		query.append("and    pd.cd_ramo     = i.cd_ram_dis\n");
		// The plan row is matched on the mother discipline when i.cd_dis_mae is set, and on the
		// enrolled discipline otherwise.
		query.append("and    pd.cd_discip   = nvl(i.cd_dis_mae, i.cd_discip)\n");
		// The (+) marks make disopcao an outer join. Enrolments with no matching option still
		// appear, with null op columns.
		query.append("and    op.cd_grupo(+) = i.cd_grupo\n");
		// decode yields null when cd_dis_mae is null, so no option row matches and op stays null.
		// Otherwise the option is looked up by i.cd_discip.
		query.append("and   op.cd_discip(+) = decode(cd_dis_mae, null, null, i.cd_discip)\n");
		// Keeps an enrolment only if some doc_turma row has the same year, period and discipline,
		// and a cd_turma equal to one of the nine class columns. Null class columns match nothing.
		query.append("and (select count(*)\n");
		query.append("     from   doc_turma dt\n");
		query.append("     where  dt.cd_lectivo = i.cd_lectivo\n");
		query.append("     and    dt.cd_duracao = i.cd_duracao\n");
		query.append("     and    dt.cd_discip  = i.cd_discip\n");
        query.append("     and    dt.cd_turma in (i.cd_turma_t, i.cd_turma_tp, i.cd_turma_p, i.cd_turma_tc,\n");
		query.append("                            i.cd_turma_s, i.cd_turma_e, i.cd_turma_ot, i.cd_turma_ou,\n");        
        query.append("                            i.cd_turma_l)) > 0\n");
		
		return query.toString();

	}

	
	@Override
	public GenericBeanAttributes get(String id) throws DataSetException {

		Query<GenericBeanAttributes> query = query();
		// The id is lectivo:duracao:course:student:discip. For example, "201920:1:9119:12345:501"
		// adds five EQUALS filters. An id with fewer than five parts throws at the first missing
		// index.
		String[] keys = id.split(":");

		query.addFilter(new Filter("cd_lectivo", FilterType.EQUALS, keys[0]));
		query.addFilter(new Filter("cd_duracao", FilterType.EQUALS, keys[1]));
		query.addFilter(new Filter("cd_curso",   FilterType.EQUALS, keys[2]));
		query.addFilter(new Filter("cd_aluno",   FilterType.EQUALS, keys[3]));
		query.addFilter(new Filter("cd_discip",  FilterType.EQUALS, keys[4]));

		return query.singleValue();

	}

	/**
	 * A new map is built on every call. Its single entry links the "opcao" label given to
	 * addAliasToFieldNames for the option columns to the disopcao table.
	 */
	protected Map<String, String> getTableFieldAliasesMappings() {
		
		Map<String,String> mappings = new HashMap<String, String>();
		
		mappings.put("opcao","disopcao");
		
		return mappings;
	}
}
