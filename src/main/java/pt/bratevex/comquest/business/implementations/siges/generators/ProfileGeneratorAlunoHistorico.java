/*
 * Generates aluno profiles from AlunosHistoricoDataSet and is the one generator here that declares
 * child generators: ProfileGeneratorAlunoInscricoes and ProfileGeneratorAlunoInscricoesComDSD.
 * Binds cover year, discipline, course and student. The survey key uses only year, course and
 * student, so cd_discip never reaches the key. The course year is carried separately as business
 * data ("cd_a_s_cur=value") and is also referenced by the default title.
 */
package pt.bratevex.comquest.business.implementations.siges.generators;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.comquest.business.api.annotations.GeneratorDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.api.interfaces.IProfile;
import pt.bratevex.comquest.business.api.interfaces.IProfileGenerator;
import pt.bratevex.comquest.business.implementations.siges.model.AlunosHistoricoDataSet;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileAluno;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * Registered as "historicoAluno" for the "aluno" profile. The constants include cd_discip, which
 * appears only in the binds.
 */
@GeneratorDefinition(id="historicoAluno", profile="aluno", description="Gerador por Histórico do Aluno ")
public class ProfileGeneratorAlunoHistorico extends AbstractSiGESProfileGenerator<ProfileAluno> {

	public static String CD_A_S_CUR = "cd_a_s_cur";
	public static String CD_ALUNO = "cd_aluno";
	public static String CD_CURSO = "cd_curso";
	public static String CD_DISCIP = "cd_discip";
	public static String CD_LECTIVO = "cd_lectivo";

	public ProfileGeneratorAlunoHistorico() {
		super();
	}

	@Override
	protected Map<String, String> getGeneratorQueryProfileAttributeMatch() {

		// Four identity entries, including cd_discip, which the key deliberately leaves out.
		Map<String, String> binds = new HashMap<String, String>();

		binds.put(ProfileGeneratorAlunoHistorico.CD_LECTIVO, ProfileGeneratorAlunoHistorico.CD_LECTIVO);
		binds.put(ProfileGeneratorAlunoHistorico.CD_DISCIP, ProfileGeneratorAlunoHistorico.CD_DISCIP);
		binds.put(ProfileAluno.CD_CURSO, ProfileAluno.CD_CURSO);
		binds.put(ProfileAluno.CD_ALUNO, ProfileAluno.CD_ALUNO);

		return binds;
	}

	@Override
	public String getSurveyInstanceBusinessData(IBeanAttributes businessClass) {

		// A non-null row with cd_a_s_cur "2" yields "cd_a_s_cur=2", and a null row yields null.
		// The value is kept out of the key and carried here instead.
		if (businessClass != null)
			return CD_A_S_CUR + "=" + businessClass.getAttributeAsString(CD_A_S_CUR);
		else
			return null;
	}

	@Override
	public String getSurveyInstanceBusinessKey(IBeanAttributes businessClass) {

		// Three pairs in fixed order, e.g. "cd_lectivo:20232024,cd_curso:10,cd_aluno:500". Unlike
		// the other generators, cd_a_s_cur is omitted. businessClass must be non-null.
		return CD_LECTIVO + ":" + businessClass.getAttributeAsString(CD_LECTIVO) + ","
				+ CD_CURSO + ":" + businessClass.getAttributeAsString(CD_CURSO) + ","
				+ CD_ALUNO + ":" + businessClass.getAttributeAsString(CD_ALUNO);
	}

	@Override
	public List<String> getSurveyInstanceBusinessKeyIDs() {
		// The list holds the same three names as the key, in the same order.
		return Arrays.asList((CD_LECTIVO + "," + CD_CURSO + "," + CD_ALUNO).split(","));
	}

	@Override
	public String getTitleTemplateDefault() {
		// The title still refers to cd_a_s_cur, which is available through the row even though it
		// is not part of the key.
		return "${ano_lectivo_formatado}, ${" + CD_A_S_CUR + "}º ano";
	}

	@Override
	protected List<Class<? extends IProfileGenerator<? extends IBeanAttributes, ? extends IProfile<? extends IBeanAttributes>, ? extends IBeanAttributes>>> initializeChildProfileGenerators() {

		// The list is mutable and built fresh on each call. It holds the two child generator
		// classes in the order they are added.
		List<Class<? extends IProfileGenerator<? extends IBeanAttributes, ? extends IProfile<? extends IBeanAttributes>, ? extends IBeanAttributes>>> profiles =
			new ArrayList<Class<? extends IProfileGenerator<? extends IBeanAttributes,? extends IProfile<? extends IBeanAttributes>,? extends IBeanAttributes>>>();
		
		profiles.add(ProfileGeneratorAlunoInscricoes.class);
		profiles.add(ProfileGeneratorAlunoInscricoesComDSD.class);
		
		return profiles;
	}

	@Override
	protected OracleDataSet initializeNewDataSet() throws DefinitionClassNotAnnotated, SQLException,
			PropertyVetoException, DataSetException, ConfigurationException {
		return new AlunosHistoricoDataSet(getProfileAccount());
	}

}
