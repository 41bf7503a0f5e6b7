/*
 * Produces student-profile survey instances for each enrolment and docente, using
 * AlunosInscricoesDSDDisciplinasDataSet built with true as its second argument. The key adds
 * cd_docente to the five enrolment fields but not cd_turma, so rows that differ only in turma
 * produce the same key. The title ends with nome, and no child generators are declared.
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
import pt.bratevex.comquest.business.implementations.siges.model.AlunosInscricoesDSDDisciplinasDataSet;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileAluno;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@GeneratorDefinition(
		id = "inscricoesAlunoDSDDisciplina", description = "Gerador por Inscrições do Aluno e DSD (por disciplina)",
		profile = "aluno")
public class ProfileGeneratorAlunoInscricoesDSDDisciplinas extends AbstractSiGESProfileGenerator<ProfileAluno> {

	public static String CD_ALUNO 					 = "cd_aluno";
	public static String CD_CUR_DIS 				 = "cd_cur_dis";
	public static String CD_CURSO 				     = "cd_curso";
	public static String CD_DISCIP 					 = "cd_discip";
	/**
	 * cd_docente enters the key and its ID list, but the query match does not use it.
	 */
	public static String CD_DOCENTE 			     = "cd_docente";
	public static String CD_DURACAO 			     = "cd_duracao";
	public static String CD_INSTITUIC_DISCIP 		 = "cd_instituic_discip";
	public static String CD_LECTIVO 			     = "cd_lectivo";
	public static String CD_TURMA 			         = "cd_turma";

	public ProfileGeneratorAlunoInscricoesDSDDisciplinas() throws SQLException,
			PropertyVetoException, DataSetException, ConfigurationException,
			DefinitionClassNotAnnotated {
		super();
	}

	@Override
	public Map<String, String> getGeneratorQueryProfileAttributeMatch() {
		// Binds the same five enrolment attributes as the other generators; the key's sixth field,
		// cd_docente, is not matched.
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
		// A null row gives null; otherwise the cd_cur_dis value followed by the cd_instituic part.
		if (businessClass != null) {
		return CD_CUR_DIS+"="+businessClass.getAttributeAsString(CD_CUR_DIS)+
					   addFieldToBusinessDataIfNotNull("cd_instituic",businessClass.getAttributeAsString(CD_INSTITUIC_DISCIP),true);
		}
		return null;
	}

	@Override
	public String getSurveyInstanceBusinessKey(IBeanAttributes businessClass) {
		// Six fields, in the order getSurveyInstanceBusinessKeyIDs gives. Example: rows for turma
		// T1 and T2 with the same docente D both end in ,cd_aluno:42,cd_docente:D, so they share a
		// key.
		return CD_LECTIVO + ":" + businessClass.getAttributeAsString(CD_LECTIVO)
			   + "," + CD_DURACAO + ":"
			   + businessClass.getAttributeAsString(CD_DURACAO) + ","
			   + CD_DISCIP + ":"
			   + businessClass.getAttributeAsString(CD_DISCIP) + ","
			   + CD_CURSO + ":"
			   + businessClass.getAttributeAsString(CD_CURSO) + ","
			   + CD_ALUNO + ":"
			   + businessClass.getAttributeAsString(CD_ALUNO) + ","
			   + CD_DOCENTE + ":"
			   + businessClass.getAttributeAsString(CD_DOCENTE);
	}

	@Override
	public List<String> getSurveyInstanceBusinessKeyIDs() {
		// Returns six names from one split string, in key order.
		return Arrays.asList((CD_LECTIVO + "," + CD_DURACAO + "," + CD_DISCIP
				+ "," + CD_CURSO + "," + CD_ALUNO
                + "," + CD_DOCENTE).split(","));
	}

	@Override
	public String getTitleTemplateDefault() {
		// Has no ${cd_turma} placeholder, as the key has no turma field; ${nome} closes the title.
		return "[${cd_discip}] "+
			   "${ds_discip} "+
			   "(${ano_lectivo_formatado} - "+
			   "${ds_periodo}) | "+
			   "${nome}";
	}

	@Override
	protected List<Class<? extends IProfileGenerator<? extends IBeanAttributes, ? extends IProfile<? extends IBeanAttributes>, ? extends IBeanAttributes>>>
		initializeChildProfileGenerators() {
		// Returns null, so no child generators are declared.
		return null;
	}

	@Override
	protected OracleDataSet initializeNewDataSet() throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException,
			DataSetException, ConfigurationException {
		// Passes true as the second argument; the NaoCruzaTurmas generator builds the same dataset
		// class with false.
		return new AlunosInscricoesDSDDisciplinasDataSet(getProfileAccount(), true);
	}
}
