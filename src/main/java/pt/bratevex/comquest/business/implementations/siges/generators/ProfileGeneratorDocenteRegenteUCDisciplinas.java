/*
 * Overrides the parent subject generator to produce one survey identity for each subject the
 * docente is regent of, using rows from DocentesRegenteCadeirasDataSet. The query matches year,
 * period and subject directly and ties the profile's staff code to the regent column. Each row
 * then gets a six-part business key, business data made of the course and an optional institution,
 * and a default title template. The key and its ID list are built from the same constants and must
 * keep the same field order.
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
import pt.bratevex.comquest.business.implementations.siges.model.DocentesRegenteCadeirasDataSet;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileDocente;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@GeneratorDefinition(id = "regenteCadeiras", 
                     profile = "docente", 
                     description = "Gerador por UC da regência de UC do docente")
public class ProfileGeneratorDocenteRegenteUCDisciplinas extends ProfileGeneratorDocenteDisciplinas {
	public static String CD_CURSO = "cd_curso";
	public static String CD_DISCIP = "cd_discip";
	public static String CD_DOCENTE = "cd_docente";
	public static String CD_DOC_TURMA = "cd_doc_turma";
	public static String CD_DURACAO = "cd_duracao";
	public static String CD_INSTITUIC_USD = "cd_instituic_usd";
	public static String CD_LECTIVO = "cd_lectivo";

	@Override
	public Map<String, String> getGeneratorQueryProfileAttributeMatch() {
		// The first three names are matched to themselves. The profile's CD_FUNCIONARIO is matched
		// to the CD_DOCENTE name with "_reg" appended, so the staff code is compared against the
		// regent attribute rather than the plain teacher attribute.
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
			// Only the course is stored as a fixed pair. The institution is read from
			// cd_instituic_usd but written under the name cd_instituic, and
			// addFieldToBusinessDataIfNotNull decides what it adds. A null row returns null.
			return CD_CURSO + "=" + businessClass.getAttributeAsString(CD_CURSO) +
					addFieldToBusinessDataIfNotNull("cd_instituic", businessClass.getAttributeAsString(CD_INSTITUIC_USD), 
														true);
		}
		return null;
	}

	@Override
	public String getSurveyInstanceBusinessKey(IBeanAttributes businessClass) {
		// Six ":"-joined pairs in a fixed order, for example
		// "cd_lectivo:L,cd_duracao:P,cd_discip:S,cd_docente:D,cd_doc_turma:T,id_reg_doc:7". A null
		// row throws NullPointerException.
		return CD_LECTIVO + ":" + businessClass.getAttributeAsString(CD_LECTIVO) + "," + 
			   CD_DURACAO + ":" + businessClass.getAttributeAsString(CD_DURACAO) + "," +
			   CD_DISCIP + ":" + businessClass.getAttributeAsString(CD_DISCIP) + "," + 
			   CD_DOCENTE + ":" + businessClass.getAttributeAsString(CD_DOCENTE) + "," + 
			   CD_DOC_TURMA + ":" + businessClass.getAttributeAsString(CD_DOC_TURMA) + "," + 
			   "id_reg_doc" + ":" + 
			   businessClass.getAttributeAsString("id_reg_doc");
	}

	@Override
	public List<String> getSurveyInstanceBusinessKeyIDs() {
		// Yields the six names in the same order as the key built above. Changing one without the
		// other misaligns them.
		return Arrays.asList((CD_LECTIVO + "," + CD_DURACAO + "," + CD_DISCIP + "," + CD_DOCENTE + "," + CD_DOC_TURMA + "," + 
                              "id_reg_doc").split(","));
	}

	@Override
	public String getTitleTemplateDefault() {
		// The placeholders nome, ds_discip, ano_lectivo_formatado and ds_periodo are not among the
		// constants above, so the dataset rows must supply them.
		return "Docente: ${nome} ([${cd_discip}] ${ds_discip} - ${ano_lectivo_formatado} - ${ds_periodo})";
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
		return new DocentesRegenteCadeirasDataSet(getProfileAccount());
	}
}
