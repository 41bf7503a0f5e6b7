/*
 * Produces student-profile survey instances from rows of AlunosInscricoesDSDDataSet. It extends
 * the five-part enrolment key with cd_docente and cd_turma, so one student gets separate instances
 * for each docente and turma value. The query match still binds only the five enrolment
 * attributes, and the title adds nome and cd_turma. The generator declares no child generators.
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
import pt.bratevex.comquest.business.implementations.siges.model.AlunosInscricoesDSDDataSet;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileAluno;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@GeneratorDefinition(
		id = "inscricoesAlunoDSD", description = "Gerador por Inscrições do Aluno e DSD (por disciplina/turma)",
		profile = "aluno")
public class ProfileGeneratorAlunoInscricoesDSD extends AbstractSiGESProfileGenerator<ProfileAluno> {

	public static String CD_ALUNO 					 = "cd_aluno";
	public static String CD_CUR_DIS 				 = "cd_cur_dis";
	public static String CD_CURSO 				     = "cd_curso";
	public static String CD_DISCIP 					 = "cd_discip";
	/**
	 * These two fields appear in the key and its ID list but not in the query match.
	 */
	public static String CD_DOCENTE 			     = "cd_docente";
	public static String CD_DURACAO 			     = "cd_duracao";
	public static String CD_INSTITUIC_DISCIP 		 = "cd_instituic_discip";
	public static String CD_LECTIVO 			     = "cd_lectivo";
	public static String CD_TURMA 			         = "cd_turma";

	public ProfileGeneratorAlunoInscricoesDSD() throws SQLException,
			PropertyVetoException, DataSetException, ConfigurationException,
			DefinitionClassNotAnnotated {
		super();
	}

	@Override
	public Map<String, String> getGeneratorQueryProfileAttributeMatch() {
		// Only the five enrolment names are bound to profile attributes; cd_docente and cd_turma
		// are absent here.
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
		// Returns null for a null row; otherwise cd_cur_dis=<value> plus the cd_instituic part
		// from the helper.
		if (businessClass != null) {
		return CD_CUR_DIS+"="+businessClass.getAttributeAsString(CD_CUR_DIS)+
					   addFieldToBusinessDataIfNotNull("cd_instituic",businessClass.getAttributeAsString(CD_INSTITUIC_DISCIP),true);
		}
		return null;
	}

	@Override
	public String getSurveyInstanceBusinessKey(IBeanAttributes businessClass) {
		// Seven fields, in the order fixed by getSurveyInstanceBusinessKeyIDs. Example: two rows
		// equal except for docente D1 and D2 give keys ending ,cd_docente:D1,cd_turma:T and
		// ,cd_docente:D2,cd_turma:T, so they stay distinct.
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
			   + businessClass.getAttributeAsString(CD_DOCENTE) + ","
			   + CD_TURMA + ":"
			   + businessClass.getAttributeAsString(CD_TURMA);
	}

	@Override
	public List<String> getSurveyInstanceBusinessKeyIDs() {
		// Returns the seven names in key order from one split string, as a fixed-size list.
		return Arrays.asList((CD_LECTIVO + "," + CD_DURACAO + "," + CD_DISCIP
				+ "," + CD_CURSO + "," + CD_ALUNO
                + "," + CD_DOCENTE + "," + CD_TURMA).split(","));
	}

	@Override
	public String getTitleTemplateDefault() {
		// Adds | ${nome} - ${cd_turma} after the enrolment title. Every placeholder here is a
		// literal, so renaming a constant leaves them unchanged.
		return "[${cd_discip}] "+
			   "${ds_discip} "+
			   "(${ano_lectivo_formatado} - "+
			   "${ds_periodo}) | "+
			   "${nome} - "+
			   "${cd_turma}";
	}

	@Override
	protected List<Class<? extends IProfileGenerator<? extends IBeanAttributes, ? extends IProfile<? extends IBeanAttributes>, ? extends IBeanAttributes>>>
		initializeChildProfileGenerators() {
		// Returns null instead of a list, so there are no child generators.
		return null;
	}

	@Override
	protected OracleDataSet initializeNewDataSet() throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException,
			DataSetException, ConfigurationException {
		// Creates a new AlunosInscricoesDSDDataSet on each call for the profile account.
		return new AlunosInscricoesDSDDataSet(getProfileAccount());
	}
}
