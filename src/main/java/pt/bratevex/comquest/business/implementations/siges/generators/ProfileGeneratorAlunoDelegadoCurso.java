/*
 * Generates aluno profiles from AlunosComissaoCursoDataSet, narrowed by an extra where clause to
 * the rows whose cc.cd_funcao is 'D'. Apart from that filter, the key, key IDs, binds and title
 * match the commission-course generator: four identifying attributes in fixed order, and identity
 * binds for year, course and student. There is no business data and no child generator.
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
 * Registered as "delegadoCursoAluno" for the "aluno" profile. The constants are the attribute
 * names read from each row.
 */
@GeneratorDefinition(id="delegadoCursoAluno", profile="aluno", description="Gerador por Delegado de Curso")
public class ProfileGeneratorAlunoDelegadoCurso extends AbstractSiGESProfileGenerator<ProfileAluno> {

	public static String CD_A_S_CUR = "cd_a_s_cur";
	public static String CD_ALUNO = "cd_aluno";
	public static String CD_CURSO = "cd_curso";
	public static String CD_LECTIVO = "cd_lectivo";

	public ProfileGeneratorAlunoDelegadoCurso() {
		super();
	}

	@Override
	protected Map<String, String> getGeneratorQueryProfileAttributeMatch() {

		// Every entry maps a name to itself. Changing one side alone would break the pairing
		// between query parameter and profile attribute.
		Map<String, String> binds = new HashMap<String, String>();

		binds.put(ProfileGeneratorAlunoDelegadoCurso.CD_LECTIVO, ProfileGeneratorAlunoDelegadoCurso.CD_LECTIVO);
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

		// Gives e.g. "cd_lectivo:20232024,cd_a_s_cur:3,cd_curso:12,cd_aluno:900", in the same
		// order as getSurveyInstanceBusinessKeyIDs. businessClass must be non-null.
		return CD_LECTIVO + ":" + businessClass.getAttributeAsString(CD_LECTIVO) + ","
				+ CD_A_S_CUR + ":" + businessClass.getAttributeAsString(CD_A_S_CUR) + ","
				+ CD_CURSO + ":" + businessClass.getAttributeAsString(CD_CURSO) + ","
				+ CD_ALUNO + ":" + businessClass.getAttributeAsString(CD_ALUNO);
	}

	@Override
	public List<String> getSurveyInstanceBusinessKeyIDs() {
		// The fixed-size list holds the four names in key order.
		return Arrays.asList((CD_LECTIVO + "," + CD_A_S_CUR + "," + CD_CURSO + "," + CD_ALUNO).split(","));
	}

	@Override
	public String getTitleTemplateDefault() {
		// The default title names the formatted-year placeholder and the course-year attribute, as
		// "${ano_lectivo_formatado}, ${cd_a_s_cur}º ano".
		return "${ano_lectivo_formatado}, ${" + CD_A_S_CUR + "}º ano";
	}

	@Override
	protected List<Class<? extends IProfileGenerator<? extends IBeanAttributes, ? extends IProfile<? extends IBeanAttributes>, ? extends IBeanAttributes>>> initializeChildProfileGenerators() {
		return null;
	}

	@Override
	protected OracleDataSet initializeNewDataSet() throws DefinitionClassNotAnnotated, SQLException,
			PropertyVetoException, DataSetException, ConfigurationException {
		// The dataset reuses the commission-course query with the " where cc.cd_funcao = 'D'"
		// fragment passed in. The leading space keeps it separated from the preceding SQL text if
		// the fragment is appended directly.
		return new AlunosComissaoCursoDataSet(getProfileAccount(), " where cc.cd_funcao = 'D'");
	}

}
