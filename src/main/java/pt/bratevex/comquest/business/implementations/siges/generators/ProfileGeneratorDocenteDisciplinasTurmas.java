/*
 * Produces survey instances for a teacher by course unit and class, with rows from a
 * DocentesCadeirasTurmaDataSet built for the profile account. It matches on the same attributes as
 * the summed variant. Its business key has a sixth part, cd_doc_turma, so two rows that differ
 * only in that value give separate instances. The key builder and the key-name list must stay in
 * step, both in the names they hold and in their order.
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
import pt.bratevex.comquest.business.implementations.siges.model.DocentesCadeirasTurmaDataSet;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileDocente;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@GeneratorDefinition (
	description = "Gerador por UC/turmas que o docente lecciona ",
	id = "docenteCadeirasTurmas", 
	profile = "docente"
)
public class ProfileGeneratorDocenteDisciplinasTurmas extends AbstractSiGESProfileGenerator<ProfileDocente> {

	public static String CD_CURSO 				= "cd_curso";
	public static String CD_DISCIP			   	= "cd_discip";
	public static String CD_DOCENTE 	   		= "cd_docente";
	public static String CD_DOC_TURMA 	   		= "cd_doc_turma";
	public static String CD_DURACAO 	   	    = "cd_duracao";
	public static String CD_INSTITUIC_USD      = "cd_instituic";
	public static String CD_LECTIVO 	   	    = "cd_lectivo";	
	public static String CD_TURMA				= "cd_turma";
	

	@Override
	public Map<String, String> getGeneratorQueryProfileAttributeMatch() {
		// Three attributes pair with themselves. The profile's CD_FUNCIONARIO pairs with
		// ProfileDocente.CD_DOCENTE, not with this class's CD_DOCENTE field.
		Map<String, String> binds = new HashMap<String, String>();
		binds.put(CD_LECTIVO, CD_LECTIVO);
		binds.put(CD_DURACAO, CD_DURACAO);
		binds.put(CD_DISCIP, CD_DISCIP);
		binds.put(ProfileDocente.CD_FUNCIONARIO, ProfileDocente.CD_DOCENTE);
		return binds;
	}
	
	public String getSurveyInstanceBusinessData(IBeanAttributes displayTree) {

		// Returns null for a null tree. Otherwise it gives "cd_curso=<value>" followed by the
		// helper's output for the institution, read from CD_INSTITUIC_USD and passed under the
		// name cd_instituic.
		if (displayTree != null) {
			return
				CD_CURSO + "=" + displayTree.getAttributeAsString(CD_CURSO) +
				addFieldToBusinessDataIfNotNull("cd_instituic", displayTree.getAttributeAsString(CD_INSTITUIC_USD), true);
		}
		
		return null;
	}
	
	
	public String getSurveyInstanceBusinessKey(IBeanAttributes displayTree) {


		// displayTree must not be null here. With values L, D, X, T, P and Q the key is
		// "cd_lectivo:L,cd_duracao:D,cd_discip:X,cd_turma:T,cd_docente:P,cd_doc_turma:Q". An
		// absent value becomes "null" in the text.
		String key =	CD_LECTIVO + ":" +  displayTree.getAttributeAsString(CD_LECTIVO) + "," +
						CD_DURACAO + ":" +  displayTree.getAttributeAsString(CD_DURACAO) + "," +
						CD_DISCIP + ":" + displayTree.getAttributeAsString(CD_DISCIP) + "," +
						CD_TURMA + ":" + displayTree.getAttributeAsString(CD_TURMA) + "," +
						CD_DOCENTE + ":" + displayTree.getAttributeAsString(CD_DOCENTE) + "," +
						CD_DOC_TURMA + ":" + displayTree.getAttributeAsString(CD_DOC_TURMA); 
		
		return key;
	}
	
	
	public List<String> getSurveyInstanceBusinessKeyIDs() {
		// Gives the six key names in the same order as the key pairs, because the comma-joined
		// string is split back into a fixed-size list.
		return Arrays.asList((CD_LECTIVO + "," +
				   			  CD_DURACAO + "," +
				   			  CD_DISCIP + "," +
				   			  CD_TURMA + "," + 
				   			  CD_DOCENTE + "," + 
				   			  CD_DOC_TURMA).split(","));
	}
	
	@Override
	public String getTitleTemplateDefault() {

		return "[${cd_discip}] ${ds_discip} - ${cd_turma} (${ano_lectivo_formatado} - ${ds_periodo})";
	}
	
	
	@Override
	protected List<Class<? extends IProfileGenerator<? extends IBeanAttributes, ? extends IProfile<? extends IBeanAttributes>, ? extends IBeanAttributes>>> initializeChildProfileGenerators() {
		return null;
	}
	
	

	@Override
	protected OracleDataSet initializeNewDataSet() throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException,
			DataSetException, ConfigurationException {
		// Each call creates a new data set bound to the current profile account.
		return new DocentesCadeirasTurmaDataSet(getProfileAccount());
	}
		
}
