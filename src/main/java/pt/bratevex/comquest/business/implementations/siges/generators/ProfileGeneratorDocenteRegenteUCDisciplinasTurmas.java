/*
 * Overrides the parent subject/class generator to produce survey identities per subject and class
 * (turma) for the docente's regencies, using rows from DocentesRegenteCadeirasTurmaDataSet. The
 * query matching is the same as in the subject-only regent generator: year, period and subject
 * match directly, and the staff code matches the regent column. The business key adds cd_turma,
 * giving seven parts, and the title template shows the class. CD_INSTITUIC_USD here names the
 * column "cd_instituic", not "cd_instituic_usd".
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
import pt.bratevex.comquest.business.implementations.siges.model.DocentesRegenteCadeirasTurmaDataSet;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileDocente;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@GeneratorDefinition(id = "regenteCadeirasTurmas", 
                     profile = "docente", 
                     description = "Gerador por UC/turmas da regência de UC do docente")
public class ProfileGeneratorDocenteRegenteUCDisciplinasTurmas extends ProfileGeneratorDocenteDisciplinasTurmas {
	public static String CD_CURSO = "cd_curso";
	public static String CD_DISCIP = "cd_discip";
	public static String CD_DOCENTE = "cd_docente";
	public static String CD_DOC_TURMA = "cd_doc_turma";
	public static String CD_DURACAO = "cd_duracao";
	public static String CD_INSTITUIC_USD = "cd_instituic";
	public static String CD_LECTIVO = "cd_lectivo";
	public static String CD_TURMA = "cd_turma";

	@Override
	public Map<String, String> getGeneratorQueryProfileAttributeMatch() {
		// Pairs year, period and subject with themselves and the profile's CD_FUNCIONARIO with
		// CD_DOCENTE plus "_reg", so the docente is matched as regent. The class is not part of
		// the match.
		Map<String, String> binds = new HashMap<String, String>();
		binds.put(CD_LECTIVO, CD_LECTIVO);
		binds.put(CD_DURACAO, CD_DURACAO);
		binds.put(CD_DISCIP, CD_DISCIP);
		binds.put(ProfileDocente.CD_FUNCIONARIO, ProfileDocente.CD_DOCENTE + "_reg");
		return binds;
	}

	@Override
	public String getSurveyInstanceBusinessData(IBeanAttributes businessClass) {
		if (businessClass != null) {
			// Only the course and the institution are stored. The institution comes from
			// the class dataset's cd_instituic.
			return CD_CURSO + "=" + businessClass.getAttributeAsString(CD_CURSO) + 
					addFieldToBusinessDataIfNotNull("cd_instituic", businessClass.getAttributeAsString(CD_INSTITUIC_USD),
														true);
		}
		// A null row gives null.
		return null;
	}

	@Override
	public String getSurveyInstanceBusinessKey(IBeanAttributes businessClass) {
		// Seven ":"-joined pairs with cd_turma after the subject, for example
		// "cd_lectivo:L,cd_duracao:P,cd_discip:S,cd_turma:X,cd_docente:D,cd_doc_turma:T,id_reg_doc:7".
		// A null row throws NullPointerException.
		return CD_LECTIVO + ":" + businessClass.getAttributeAsString(CD_LECTIVO) + "," + 
			   CD_DURACAO + ":" + businessClass.getAttributeAsString(CD_DURACAO) + "," +
			   CD_DISCIP + ":" + businessClass.getAttributeAsString(CD_DISCIP) + "," + 
			   CD_TURMA + ":" + businessClass.getAttributeAsString(CD_TURMA) + "," + 
			   CD_DOCENTE + ":" + businessClass.getAttributeAsString(CD_DOCENTE) + "," + 
			   CD_DOC_TURMA + ":" + businessClass.getAttributeAsString(CD_DOC_TURMA) + "," +
			   "id_reg_doc" + ":" + 
				businessClass.getAttributeAsString("id_reg_doc");
	}

	@Override
	public List<String> getSurveyInstanceBusinessKeyIDs() {
		// Seven names in the same order as the business key, with cd_turma in fourth place.
		return Arrays.asList((CD_LECTIVO + "," + CD_DURACAO + "," + CD_DISCIP + "," + CD_TURMA + "," + CD_DOCENTE + "," + 
                              CD_DOC_TURMA + "," + 
                              "id_reg_doc").split(","));
	}

	@Override
	public String getTitleTemplateDefault() {
		// Same layout as the subject-only regent title, with ${cd_turma} inserted after the
		// subject description.
		return "Docente: ${nome} ([${cd_discip}] ${ds_discip} - ${cd_turma} - ${ano_lectivo_formatado} - ${ds_periodo})";
	}

	@Override
	protected List<Class<? extends IProfileGenerator<? extends IBeanAttributes, ? extends IProfile<? extends IBeanAttributes>, ? extends IBeanAttributes>>> initializeChildProfileGenerators() {
		// Returns null, so no child generators are declared.
		return null;
	}

	@Override
	protected OracleDataSet initializeNewDataSet()
			throws DefinitionClassNotAnnotated, SQLException,
			PropertyVetoException, DataSetException, ConfigurationException {
		return new DocentesRegenteCadeirasTurmaDataSet(getProfileAccount());
	}

}
