/*
 * Produces student-profile survey instances from enrolment rows supplied by
 * AlunosInscricoesDataSet for the profile account. Each row arrives as an IBeanAttributes.
 * getSurveyInstanceBusinessKey joins five of its attributes into a key, and
 * getSurveyInstanceBusinessKeyIDs lists the same five names in the same order.
 * getSurveyInstanceBusinessData carries the cd_cur_dis and institution codes, and three DSD
 * generators are declared as children.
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
import pt.bratevex.comquest.business.implementations.siges.model.AlunosInscricoesDataSet;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileAluno;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@GeneratorDefinition(
		id = "inscricoesAluno", description = "Gerador por Inscrições do Aluno ",
		profile = "aluno")
public class ProfileGeneratorAlunoInscricoes extends AbstractSiGESProfileGenerator<ProfileAluno> {

	/**
	 * Row attribute names, also used as the labels written into the business key, so renaming one
	 * changes every key produced.
	 */
	public static String CD_ALUNO 					 = "cd_aluno";
	public static String CD_CUR_DIS 				 = "cd_cur_dis";
	public static String CD_CURSO 				     = "cd_curso";
	public static String CD_DISCIP 					 = "cd_discip";
	public static String CD_DURACAO 			     = "cd_duracao";
	public static String CD_INSTITUIC_DISCIP 		 = "cd_instituic_discip";
	public static String CD_LECTIVO 			     = "cd_lectivo";

	public ProfileGeneratorAlunoInscricoes() throws SQLException,
			PropertyVetoException, DataSetException, ConfigurationException,
			DefinitionClassNotAnnotated {
		super();
	}

	@Override
	public Map<String, String> getGeneratorQueryProfileAttributeMatch() {
		// Each name maps to itself, so the query and the profile share the attribute name; curso
		// and aluno use ProfileAluno's constants, not this class's.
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
		// A null row gives null; otherwise the text starts cd_cur_dis=<value> and the institution
		// code is added under the label cd_instituic.
		if (businessClass != null) {
		return CD_CUR_DIS+"="+businessClass.getAttributeAsString(CD_CUR_DIS)+
					   addFieldToBusinessDataIfNotNull("cd_instituic",businessClass.getAttributeAsString(CD_INSTITUIC_DISCIP),true);
		}
		return null;
	}

	@Override
	public String getSurveyInstanceBusinessKey(IBeanAttributes businessClass) {
		// Field order must match getSurveyInstanceBusinessKeyIDs. Example: lectivo A, duracao S1,
		// discip 101, curso 9, aluno 42 gives
		// cd_lectivo:A,cd_duracao:S1,cd_discip:101,cd_curso:9,cd_aluno:42. A null value is written
		// as the text null.
		return CD_LECTIVO + ":" + businessClass.getAttributeAsString(CD_LECTIVO)
			   + "," + CD_DURACAO + ":"
			   + businessClass.getAttributeAsString(CD_DURACAO) + ","
			   + CD_DISCIP + ":"
			   + businessClass.getAttributeAsString(CD_DISCIP) + ","
			   + CD_CURSO + ":"
			   + businessClass.getAttributeAsString(CD_CURSO) + ","
			   + CD_ALUNO + ":"
			   + businessClass.getAttributeAsString(CD_ALUNO);
	}

	@Override
	public List<String> getSurveyInstanceBusinessKeyIDs() {
		// Splitting one joined string yields the five names in key order, and Arrays.asList gives
		// a fixed-size list.
		return Arrays.asList((CD_LECTIVO + "," + CD_DURACAO + "," + CD_DISCIP
				+ "," + CD_CURSO + "," + CD_ALUNO).split(","));
	}

	@Override
	public String getTitleTemplateDefault() {
		// Only the discipline placeholder comes from a constant; the other placeholder names are
		// literal row columns.
		return "["+								 		 
			   "${"+CD_DISCIP+"}] "+
			   "${ds_discip} "+
			   "(${ano_lectivo_formatado} - "+
			   "${ds_periodo})";
	}

	@Override
	protected List<Class<? extends IProfileGenerator<? extends IBeanAttributes, ? extends IProfile<? extends IBeanAttributes>, ? extends IBeanAttributes>>>
		initializeChildProfileGenerators() {
		// Returns child generator classes, not instances, in a new list built on every call.
		List<Class<? extends IProfileGenerator<? extends IBeanAttributes,? extends IProfile<? extends IBeanAttributes>,? extends IBeanAttributes>>> profiles = new ArrayList<Class<? extends IProfileGenerator<? extends IBeanAttributes,? extends IProfile<? extends IBeanAttributes>,? extends IBeanAttributes>>>();
 		profiles.add(ProfileGeneratorAlunoInscricoesDSD.class);
 		profiles.add(ProfileGeneratorAlunoInscricoesDSDDisciplinas.class);
 		profiles.add(ProfileGeneratorAlunoInscricoesDSDNaoCruzaTurmasDisciplinas.class);
		return profiles;
	}

	@Override
	protected OracleDataSet initializeNewDataSet() throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException,
			DataSetException, ConfigurationException {
		// Builds a new dataset on every call, bound to the current profile account.
		return new AlunosInscricoesDataSet(getProfileAccount());
	}
}
