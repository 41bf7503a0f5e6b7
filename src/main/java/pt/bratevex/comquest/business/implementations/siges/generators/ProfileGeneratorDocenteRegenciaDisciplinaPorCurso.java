/*
 * Produces survey instances for the regency of a course unit, split by enrolment course, with rows
 * from a DocentesRegenciaDisciplinaPorCurso data set. It matches the lective year and the teacher.
 * Each instance is keyed by id_reg_doc together with the enrolment course, so one regency gives
 * one instance per course. Business data lists year, teacher, course, discipline and institution.
 * The identifier comes from the title template when one is given; otherwise it is built by hand in
 * the same shape.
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
import pt.bratevex.comquest.business.implementations.siges.model.DocentesRegenciaDisciplinaPorCurso;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileDocente;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.utils.templates.TemplateUtils;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@GeneratorDefinition (
	description = "Gerador por Regência de UC por curso",
	id = "docenteRegenciaDisciplinaPorCurso", 
	profile = "docente"
)
public class ProfileGeneratorDocenteRegenciaDisciplinaPorCurso extends AbstractSiGESProfileGenerator<ProfileDocente> {

	// Despite its name, this constant holds the attribute name cd_cur_dis, and that name is used
	// in the key, the business data and the title.
	public static String CD_CURSO_INSCRICAO = "cd_cur_dis";
	public static String CD_DISCIP	   	= "cd_discip";
	public static String CD_DOCENTE 	   	= "cd_docente";
	public static String CD_INSTITUIC_REG  = "cd_instituic_reg";
	public static String CD_LECTIVO 	   	= "cd_lectivo";	
	
	@Override
	public Map<String, String> getGeneratorQueryProfileAttributeMatch() {
		Map<String, String> binds = new HashMap<String, String>();
		binds.put(CD_LECTIVO, CD_LECTIVO);
		// The profile's CD_FUNCIONARIO pairs with its CD_DOCENTE, and the lective year pairs with
		// itself.
		binds.put(ProfileDocente.CD_FUNCIONARIO, ProfileDocente.CD_DOCENTE);
		return binds;
	}

	public String getSurveyInstanceBusinessData(IBeanAttributes displayTree) {

		if (displayTree != null) {
			// With a non-null tree this yields
			// "cd_lectivo=..,cd_docente=..,cd_cur_dis=..,cd_discip=.." plus the helper's output
			// for the institution, which is read from cd_instituic_reg and passed under the name
			// cd_instituic.
			return
			CD_LECTIVO + "=" + displayTree.getAttributeAsString(CD_LECTIVO) + "," +
			CD_DOCENTE + "=" + displayTree.getAttributeAsString(CD_DOCENTE) + "," +
			CD_CURSO_INSCRICAO + "=" + displayTree.getAttributeAsString(CD_CURSO_INSCRICAO) + "," +
			CD_DISCIP + "=" + displayTree.getAttributeAsString(CD_DISCIP) +  
			addFieldToBusinessDataIfNotNull("cd_instituic", displayTree.getAttributeAsString(CD_INSTITUIC_REG), true);
		}
		
		return null;
	}
	
	
	public String getSurveyInstanceBusinessKey(IBeanAttributes displayTree) {
		// With values R and C the key is "id_reg_doc:R,cd_cur_dis:C". displayTree must not be
		// null.
		return "id_reg_doc:" + displayTree.getAttributeAsString("id_reg_doc") + "," +
			   CD_CURSO_INSCRICAO + ":" + displayTree.getAttributeAsString(CD_CURSO_INSCRICAO);
	}
	
	
	public List<String> getSurveyInstanceBusinessKeyIDs() {
		// The split gives [id_reg_doc, cd_cur_dis], matching the order of the key pairs.
		return Arrays.asList(("id_reg_doc," + CD_CURSO_INSCRICAO).split(","));
	}
	
	

	@Override
	public String getSurveyInstanceIdentifier(IBeanAttributes displayTree, String titleTemplate) {
		
		if (titleTemplate != null){
			return TemplateUtils.parseTemplateLine(titleTemplate, displayTree);
		}
		else {
		
			StringBuffer buffer = new StringBuffer();
			
			buffer.append(displayTree.getAttributeAsString("descricao"));
	
			// With descricao S, cd_discip 7, ds_discip U, cd_cur_dis 3 and nm_curso_inscricao K
			// the identifier is "S ([7] U [3] K)", the same shape that the default template
			// produces.
			buffer.append( " ([" + displayTree.getAttributeAsString(CD_DISCIP) + "] " + displayTree.getAttributeAsString("ds_discip") + " [" +
					               displayTree.getAttributeAsString(CD_CURSO_INSCRICAO) + "] " + displayTree.getAttributeAsString("nm_curso_inscricao") +
					      ")");
				
			return buffer.toString();
		}
	}
	
	
	@Override
	public String getTitleTemplateDefault() {
		return "${descricao} ([${" + CD_DISCIP + "}] ${ds_discip} [${" + CD_CURSO_INSCRICAO + "}] ${nm_curso_inscricao})";
	}

	
	@Override
	protected List<Class<? extends IProfileGenerator<? extends IBeanAttributes, ? extends IProfile<? extends IBeanAttributes>, ? extends IBeanAttributes>>> initializeChildProfileGenerators() {
		return null;
	}
	
	

	@Override
	protected OracleDataSet initializeNewDataSet() throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException,
			DataSetException, ConfigurationException {
		// Each call creates a new data set bound to the current profile account.
		return new DocentesRegenciaDisciplinaPorCurso(getProfileAccount());
	}
		
}
