/*
 * Generates aluno profiles from rows of AlunosComissaoCursoDataSet, built for the current profile
 * account. Each row is identified by a key of year, course year, course and student.
 * getSurveyInstanceBusinessKeyIDs returns those same four names in the same order, so the two
 * methods must change together. The query match pairs each bind name with itself. No business data
 * and no child generators are supplied.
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
import pt.bratevex.comquest.business.implementations.siges.model.AlunosComissaoCursoDataSet;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileAluno;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * Registered as generator "comissaoCursoAluno" for the "aluno" profile. The static fields are
 * attribute names read from each row and reused as labels in the key.
 */
@GeneratorDefinition(id="comissaoCursoAluno", profile="aluno", description="Gerador por Comissões de Curso")
public class ProfileGeneratorAlunoComissaoCurso extends AbstractSiGESProfileGenerator<ProfileAluno> {

	public static String CD_A_S_CUR = "cd_a_s_cur";
	public static String CD_ALUNO = "cd_aluno";
	public static String CD_CURSO = "cd_curso";
	public static String CD_LECTIVO = "cd_lectivo";

	public ProfileGeneratorAlunoComissaoCurso() {
		super();
	}

	@Override
	protected Map<String, String> getGeneratorQueryProfileAttributeMatch() {

		// Each bind name maps to itself, so a query parameter and the profile attribute it matches
		// share one name. Constants with equal values collapse into a single HashMap entry.
		Map<String, String> binds = new HashMap<String, String>();

		binds.put(ProfileGeneratorAlunoComissaoCurso.CD_LECTIVO, ProfileGeneratorAlunoComissaoCurso.CD_LECTIVO);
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

		// Joins name:value pairs with commas in a fixed order, e.g.
		// "cd_lectivo:20232024,cd_a_s_cur:2,cd_curso:10,cd_aluno:500". businessClass must not be
		// null.
		return CD_LECTIVO + ":" + businessClass.getAttributeAsString(CD_LECTIVO) + ","
				+ CD_A_S_CUR + ":" + businessClass.getAttributeAsString(CD_A_S_CUR) + ","
				+ CD_CURSO + ":" + businessClass.getAttributeAsString(CD_CURSO) + ","
				+ CD_ALUNO + ":" + businessClass.getAttributeAsString(CD_ALUNO);
	}

	@Override
	public List<String> getSurveyInstanceBusinessKeyIDs() {
		// Splitting the comma-joined names gives a fixed-size list in the same order as the key
		// built above.
		return Arrays.asList((CD_LECTIVO + "," + CD_A_S_CUR + "," + CD_CURSO + "," + CD_ALUNO).split(","));
	}

	@Override
	public String getTitleTemplateDefault() {
		// Produces "${ano_lectivo_formatado}, ${cd_a_s_cur}º ano", with the placeholders left for
		// later substitution.
		return "${ano_lectivo_formatado}, ${" + CD_A_S_CUR + "}º ano";
	}

	@Override
	protected List<Class<? extends IProfileGenerator<? extends IBeanAttributes, ? extends IProfile<? extends IBeanAttributes>, ? extends IBeanAttributes>>> initializeChildProfileGenerators() {
		return null;
	}

	@Override
	protected OracleDataSet initializeNewDataSet() throws DefinitionClassNotAnnotated, SQLException,
			PropertyVetoException, DataSetException, ConfigurationException {
		return new AlunosComissaoCursoDataSet(getProfileAccount());
	}

}
