/*
 * Defines the generator registered as "inscricoesAlunoRegencia" for the "aluno" profile. It reads
 * its rows from an AlunosInscricoesRegenciaDataSet created for the current profile account. Each
 * row, seen as an IBeanAttributes, gets a business key of six name:value pairs and business data
 * built from its cd_cur_dis and institution attributes. Five of the key names are paired with
 * themselves as the attribute match. The key text and getSurveyInstanceBusinessKeyIDs list the
 * same six names in the same order, so a change to one needs the same change in the other.
 */
package pt.bratevex.comquest.business.implementations.siges.generators;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.comquest.business.api.annotations.GeneratorDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.api.interfaces.IProfile;
import pt.bratevex.comquest.business.api.interfaces.IProfileGenerator;
import pt.bratevex.comquest.business.implementations.siges.model.AlunosInscricoesRegenciaDataSet;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileAluno;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@GeneratorDefinition(id = "inscricoesAlunoRegencia", profile = "aluno", description = "Gerador por Inscrições do Aluno e Regência")
public class ProfileGeneratorAlunoInscricoesRegencia extends AbstractSiGESProfileGenerator<ProfileAluno>{

	public static String CD_ALUNO = "cd_aluno";
	public static String CD_CUR_DIS = "cd_cur_dis";
	public static String CD_CURSO = "cd_curso";
	public static String CD_DISCIP = "cd_discip";
	public static String CD_DOCENTE = "cd_docente";
	public static String CD_DURACAO = "cd_duracao";
	public static String CD_INSTITUIC_DISCIP = "cd_instituic_discip";
	public static String CD_LECTIVO = "cd_lectivo";

	@Override
	public Map<String, String> getGeneratorQueryProfileAttributeMatch() {
		
		// Each name maps to itself; cd_docente is part of the key but is not matched here.
		Map<String, String> binds = new HashMap<String, String>();
		
		binds.put(CD_LECTIVO, CD_LECTIVO);
		binds.put(CD_DURACAO, CD_DURACAO);
		binds.put(CD_DISCIP, CD_DISCIP);
		binds.put(ProfileAluno.CD_CURSO, ProfileAluno.CD_CURSO);
		binds.put(ProfileAluno.CD_ALUNO, ProfileAluno.CD_ALUNO);
		
		return binds;		
	}

	@Override
	public String getSurveyInstanceBusinessData(IBeanAttributes businessClass) {
		
		if (businessClass != null) {
			// Reads CD_INSTITUIC_DISCIP but passes it under the label "cd_instituic"; a null
			// businessClass yields null instead of text.
			return CD_CUR_DIS + "=" + businessClass.getAttributeAsString(CD_CUR_DIS) + addFieldToBusinessDataIfNotNull("cd_instituic", businessClass.getAttributeAsString(CD_INSTITUIC_DISCIP), true);
		}
		
		return null;
	}

	@Override
	public String getSurveyInstanceBusinessKey(IBeanAttributes businessClass) {
		
		// With cd_lectivo 201920, cd_duracao 2, cd_discip 101, cd_curso 9, cd_aluno 42 and
		// cd_docente 7 this gives
		// "cd_lectivo:201920,cd_duracao:2,cd_discip:101,cd_curso:9,cd_aluno:42,cd_docente:7".
		return 	CD_LECTIVO + ":" + businessClass.getAttributeAsString(CD_LECTIVO) + "," + 
				CD_DURACAO + ":" + businessClass.getAttributeAsString(CD_DURACAO) + "," + 
				CD_DISCIP + ":" + businessClass.getAttributeAsString(CD_DISCIP) + "," + 
				CD_CURSO + ":" + businessClass.getAttributeAsString(CD_CURSO) + "," +
				CD_ALUNO + ":" + businessClass.getAttributeAsString(CD_ALUNO) + "," +
				CD_DOCENTE + ":" + businessClass.getAttributeAsString(CD_DOCENTE);
	}

	@Override
	public List<String> getSurveyInstanceBusinessKeyIDs() {
		// Joining the names with commas and splitting again yields the six names in key order;
		// Arrays.asList returns a fixed-size list.
		return Arrays.asList((CD_LECTIVO + "," + CD_DURACAO + "," + CD_DISCIP + "," + CD_CURSO + ","+ CD_ALUNO + "," + CD_DOCENTE).split(","));
	}

	@Override
	public String getTitleTemplateDefault() {
		return "[${cd_discip}] ${ds_discip} (${ano_lectivo_formatado} - ${ds_periodo}) | ${nome}";
	}

	@Override
	protected List<Class<? extends IProfileGenerator<? extends IBeanAttributes, ? extends IProfile<? extends IBeanAttributes>, ? extends IBeanAttributes>>> initializeChildProfileGenerators() {
		return null;
	}

	@Override
	protected OracleDataSet initializeNewDataSet() throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException,
			DataSetException, ConfigurationException {
		
		// Creates a new data set on every call, bound to the account from getProfileAccount; the
		// constructor's checked exceptions reach the caller.
		return new AlunosInscricoesRegenciaDataSet(getProfileAccount());
	}
}
