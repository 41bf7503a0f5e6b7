/*
 * Generates aluno profiles from AlunosFormacaoAvancadaDataSet for the current profile account. A
 * survey instance is keyed by course and student only. The ID list returns those two names in the
 * same order. Binds pair course and student with themselves. The default title uses the "titulo"
 * placeholder. No business data or child generators are supplied.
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
import pt.bratevex.comquest.business.implementations.siges.model.AlunosFormacaoAvancadaDataSet;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileAluno;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * Registered as "formacaoAvancadaAluno" for the "aluno" profile. The two constants are attribute
 * names shared by the key and the ID list.
 */
@GeneratorDefinition(id="formacaoAvancadaAluno", profile="aluno", description="Gerador por Formação Avançada do Aluno ")
public class ProfileGeneratorAlunoFormacaoAvancada extends AbstractSiGESProfileGenerator<ProfileAluno> {

	public static String CD_ALUNO = "cd_aluno";
	public static String CD_CURSO = "cd_curso";

	public ProfileGeneratorAlunoFormacaoAvancada() {
		super();
	}

	@Override
	protected Map<String, String> getGeneratorQueryProfileAttributeMatch() {

		// Identity map for course and student. No year or course-year binds are added.
		Map<String, String> binds = new HashMap<String, String>();

		binds.put(ProfileAluno.CD_CURSO, ProfileAluno.CD_CURSO);
		binds.put(ProfileAluno.CD_ALUNO, ProfileAluno.CD_ALUNO);

		return binds;
	}

	@Override
	public String getSurveyInstanceBusinessData(IBeanAttributes businessClass) {
		return null;
	}

	@Override
	public String getSurveyInstanceBusinessKey(IBeanAttributes businessClass) {

		// Produces e.g. "cd_curso:10,cd_aluno:500". The course pair comes first, matching the
		// order in getSurveyInstanceBusinessKeyIDs.
		return CD_CURSO + ":" + businessClass.getAttributeAsString(CD_CURSO) + ","
				+ CD_ALUNO + ":" + businessClass.getAttributeAsString(CD_ALUNO);
	}

	@Override
	public List<String> getSurveyInstanceBusinessKeyIDs() {
		// Splitting "cd_curso,cd_aluno" on commas gives the two key names in key order.
		return Arrays.asList((CD_CURSO + "," + CD_ALUNO).split(","));
	}

	@Override
	public String getTitleTemplateDefault() {
		// The title comes straight from the "titulo" placeholder.
		return "${titulo}";
	}

	@Override
	protected List<Class<? extends IProfileGenerator<? extends IBeanAttributes, ? extends IProfile<? extends IBeanAttributes>, ? extends IBeanAttributes>>> initializeChildProfileGenerators() {
		return null;
	}

	@Override
	protected OracleDataSet initializeNewDataSet() throws DefinitionClassNotAnnotated, SQLException,
			PropertyVetoException, DataSetException, ConfigurationException {
		return new AlunosFormacaoAvancadaDataSet(getProfileAccount());
	}

}
