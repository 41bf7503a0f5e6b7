/*
 * Defines the generator registered as "entidadeAlunoFiltro" for the "aluno" profile, reading rows
 * from an AlunosEntidadesDataSet created for the current profile account. Rows are keyed by course
 * and student, carry no business data and get an empty default title. The attribute match pairs
 * ProfileAluno's course and student names with themselves.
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
import pt.bratevex.comquest.business.implementations.siges.model.AlunosEntidadesDataSet;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileAluno;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@GeneratorDefinition(id = "entidadeAlunoFiltro", profile = "aluno", description = "Gerador Entidade por Aluno")
public class ProfileGeneratorAlunoPorEntidade extends AbstractSiGESProfileGenerator<ProfileAluno>{

	public static String CD_ALUNO = "cd_aluno";
	public static String CD_CURSO = "cd_curso";

	protected Map<String, String> getGeneratorQueryProfileAttributeMatch() {

		// Keys and values come from ProfileAluno's constants, while the business key below reads
		// this class's own fields of the same names.
		Map<String, String> binds = new HashMap<String, String>();

		binds.put(ProfileAluno.CD_CURSO, ProfileAluno.CD_CURSO);
		binds.put(ProfileAluno.CD_ALUNO, ProfileAluno.CD_ALUNO);

		return binds;
	}

	public String getSurveyInstanceBusinessData(IBeanAttributes businessClass) {		
		return null;
	}

	public String getSurveyInstanceBusinessKey(IBeanAttributes businessClass) {

		// Course comes first, then student: cd_curso 9 and cd_aluno 42 give
		// "cd_curso:9,cd_aluno:42".
		return CD_CURSO + ":" + businessClass.getAttributeAsString(CD_CURSO) + "," + CD_ALUNO + ":" + businessClass.getAttributeAsString(CD_ALUNO);
	}

	public List<String> getSurveyInstanceBusinessKeyIDs() {
		// Splitting the joined names yields cd_curso then cd_aluno, matching the key order.
		return Arrays.asList((CD_CURSO + "," + CD_ALUNO).split(","));
	}

	public String getTitleTemplateDefault() {
		return "";
	}

	@Override
	protected List<Class<? extends IProfileGenerator<? extends IBeanAttributes, ? extends IProfile<? extends IBeanAttributes>, ? extends IBeanAttributes>>> initializeChildProfileGenerators() {
		return null;
	}

	@Override
	protected OracleDataSet initializeNewDataSet()
			throws DefinitionClassNotAnnotated, SQLException,
			PropertyVetoException, DataSetException, ConfigurationException {
		// Apart from its registration and this data set, every method here matches
		// ProfileGeneratorAlunoPorAnaliseSIPrevina.
		return new AlunosEntidadesDataSet(getProfileAccount());
	}

}
