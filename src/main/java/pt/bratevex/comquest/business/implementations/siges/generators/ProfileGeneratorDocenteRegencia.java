/*
 * Produces survey instances for teaching-regency rows from a DocentesRegencia data set. It matches
 * the lective year and the teacher. Each row is keyed by id_reg_doc alone, and its business data
 * lists the year, teacher, course, discipline, department, area and institution. When no title
 * template is given, the identifier is built from descricao plus the entity that the first letter
 * of tipo selects. Two child generator classes are registered under it.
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
import pt.bratevex.comquest.business.implementations.siges.model.DocentesRegencia;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileDocente;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.utils.templates.TemplateUtils;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@GeneratorDefinition (
	description = "Gerador por Regência",
	id = "docenteRegencia", 
	profile = "docente"
)
public class ProfileGeneratorDocenteRegencia extends AbstractSiGESProfileGenerator<ProfileDocente> {

	public static String CD_AREA 	 	 	= "cd_area";
	public static String CD_CURSO 	   	 	= "cd_curso";
	public static String CD_DEPART  	 	= "cd_depart";
	public static String CD_DISCIP 	   	= "cd_discip";
	public static String CD_DOCENTE 	   	= "cd_docente";
	public static String CD_INSTITUIC_REG  = "cd_instituic_reg";
	public static String CD_LECTIVO 	   	= "cd_lectivo";	
	
	@Override
	public Map<String, String> getGeneratorQueryProfileAttributeMatch() {
		// Only two pairs: the lective year with itself, and the profile's CD_FUNCIONARIO with its
		// CD_DOCENTE.
		Map<String, String> binds = new HashMap<String, String>();
		binds.put(CD_LECTIVO, CD_LECTIVO);
		binds.put(ProfileDocente.CD_FUNCIONARIO, ProfileDocente.CD_DOCENTE);
		return binds;
	}

	public String getSurveyInstanceBusinessData(IBeanAttributes displayTree) {

		if (displayTree != null) {
			// The output has the form
			// "cd_lectivo=..,cd_docente=..,cd_curso=..,cd_discip=..,cd_depart=..,cd_area=.." plus
			// the helper's output. The institution is read from cd_instituic_reg but passed under
			// the name cd_instituic.
			return
			CD_LECTIVO + "=" + displayTree.getAttributeAsString(CD_LECTIVO) + "," +
			CD_DOCENTE + "=" + displayTree.getAttributeAsString(CD_DOCENTE) + "," +
			CD_CURSO + "=" + displayTree.getAttributeAsString(CD_CURSO) + "," +
			CD_DISCIP + "=" + displayTree.getAttributeAsString(CD_DISCIP) + "," +
			CD_DEPART + "=" + displayTree.getAttributeAsString(CD_DEPART) + "," +
			CD_AREA + "=" + displayTree.getAttributeAsString(CD_AREA) + 
			addFieldToBusinessDataIfNotNull("cd_instituic", displayTree.getAttributeAsString(CD_INSTITUIC_REG), true);
			
		}
		
		// Reached only when displayTree is null.
		return null;
	}
	
	
	public String getSurveyInstanceBusinessKey(IBeanAttributes displayTree) {
		// A single pair, for example "id_reg_doc:R" for a value R. The tree must not be null.
		return "id_reg_doc:" + displayTree.getAttributeAsString("id_reg_doc"); 
	}
	
	
	public List<String> getSurveyInstanceBusinessKeyIDs() {
		// The string holds no comma, so the split yields a one-element list containing id_reg_doc.
		return Arrays.asList(("id_reg_doc").split(","));
	}
	

	@Override
	public String getSurveyInstanceIdentifier(IBeanAttributes displayTree, String titleTemplate) {
		
		// Any non-null template takes priority and is filled from the row's attributes. Only a
		// null template leads to the hand-built identifier.
		if (titleTemplate != null){
			return TemplateUtils.parseTemplateLine(titleTemplate, displayTree);
		}
		else {
		
			StringBuffer buffer = new StringBuffer();
			
			buffer.append(displayTree.getAttributeAsString("descricao"));
	
			// tipo must be a non-empty string, since charAt(0) fails on an empty value and a null
			// value throws. With tipo "C", cd_curso 9 and nm_curso N the result is "<descricao>
			// ([9] N)". Letters other than A, C, D and E leave only descricao.
			switch (displayTree.getAttributeAsString("tipo").charAt(0)) {
			case 'A':
				buffer.append( " ([" + displayTree.getAttributeAsString(CD_AREA) + "] " + displayTree.getAttributeAsString("ds_area") + ")");
				break;
			case 'C':
				buffer.append( " ([" + displayTree.getAttributeAsString(CD_CURSO) + "] " + displayTree.getAttributeAsString("nm_curso") + ")");
				break;
			case 'D':
				buffer.append( " ([" + displayTree.getAttributeAsString(CD_DISCIP) + "] " + displayTree.getAttributeAsString("ds_discip") + ")");
				break;
			case 'E':
				buffer.append( " ([" + displayTree.getAttributeAsString(CD_DEPART) + "] " + displayTree.getAttributeAsString("ds_depart") + ")");
				break;

			default:
				break;
			}
			
			return buffer.toString();
		}
	}
	
	@Override
	public String getTitleTemplateDefault() {

		// Unlike the hand-built identifier, this template includes all four groups, separated by "
		// | " except between department and area.
		return "${descricao} | ([${" + CD_CURSO + "}] ${nm_curso}) | ([${" + CD_DISCIP + "}] ${ds_discip}) | ([${" + CD_DEPART + "}] ${ds_depart}) ([${" + CD_AREA + "}] ${ds_area})";
	}
	
	
	@Override
	protected List<Class<? extends IProfileGenerator<? extends IBeanAttributes, ? extends IProfile<? extends IBeanAttributes>, ? extends IBeanAttributes>>> initializeChildProfileGenerators() {
		// Each call builds a new list holding the two child generator classes in this order.
		List<Class<? extends IProfileGenerator<? extends IBeanAttributes, ? extends IProfile<? extends IBeanAttributes>, ? extends IBeanAttributes>>> profiles = new ArrayList<Class<? extends IProfileGenerator<? extends IBeanAttributes,? extends IProfile<? extends IBeanAttributes>,? extends IBeanAttributes>>>();
		profiles.add(ProfileGeneratorDocenteRegenteUCDisciplinas.class);
		profiles.add(ProfileGeneratorDocenteRegenteUCDisciplinasTurmas.class);
		return profiles;
	}
	
	

	@Override
	protected OracleDataSet initializeNewDataSet() throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException,
			DataSetException, ConfigurationException {
		return new DocentesRegencia(getProfileAccount());
	}
		
}
