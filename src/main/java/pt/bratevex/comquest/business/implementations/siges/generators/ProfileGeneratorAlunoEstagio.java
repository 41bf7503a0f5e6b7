/*
 * Generates aluno profiles from AlunosEstagiosDataSet for the current account. Binds match only
 * course and student. Each survey instance is keyed by the single "ID" attribute, and the title
 * defaults to the "tema" attribute. No business data or child generators are produced.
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
import pt.bratevex.comquest.business.implementations.siges.model.AlunosEstagiosDataSet;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileAluno;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * Registered as "estagioAluno" for the "aluno" profile.
 */
@GeneratorDefinition(id="estagioAluno", profile="aluno", description="Gerador por Estágios")
public class ProfileGeneratorAlunoEstagio extends AbstractSiGESProfileGenerator<ProfileAluno> {

	public static String ID = "id";
	public static String ID_ALUNO = "id_aluno";

	public ProfileGeneratorAlunoEstagio() {
		super();
	}

	@Override
	protected Map<String, String> getGeneratorQueryProfileAttributeMatch() {

		// Two identity pairs, course to course and student to student. No academic-year bind is
		// included here.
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

		// Reads the attribute named exactly "ID" and prefixes it, so an ID of 77 yields "ID:77".
		// businessClass must be non-null.
		return "ID:" + businessClass.getAttributeAsString("ID");
	}

	@Override
	public List<String> getSurveyInstanceBusinessKeyIDs() {
		// A one-element fixed-size list that matches the single name used in the key above.
		return Arrays.asList("ID");
	}

	@Override
	public String getTitleTemplateDefault() {
		// The title is taken from the "tema" placeholder alone.
		return "${tema}";
	}

	@Override
	protected List<Class<? extends IProfileGenerator<? extends IBeanAttributes, ? extends IProfile<? extends IBeanAttributes>, ? extends IBeanAttributes>>> initializeChildProfileGenerators() {
		return null;
	}

	@Override
	protected OracleDataSet initializeNewDataSet() throws DefinitionClassNotAnnotated, SQLException,
			PropertyVetoException, DataSetException, ConfigurationException {
		return new AlunosEstagiosDataSet(getProfileAccount());
	}

}
