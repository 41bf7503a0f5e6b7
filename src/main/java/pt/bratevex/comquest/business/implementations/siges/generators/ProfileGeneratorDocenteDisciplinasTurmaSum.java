/*
 * Produces survey instances for a teacher by course unit and class, with rows from a
 * DocentesCadeirasTurmaSumsDataSet built for the profile account. The attribute-match map sets
 * which attributes are paired when querying. Each row's attributes then yield a five-part business
 * key, business data holding course and institution, and a title taken from the default template.
 * The names from getSurveyInstanceBusinessKeyIDs must stay in the same order as the pairs built in
 * getSurveyInstanceBusinessKey.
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
import pt.bratevex.comquest.business.implementations.siges.model.DocentesCadeirasTurmaSumsDataSet;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileDocente;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@GeneratorDefinition (
	description = "Gerador por UC/turma que o docente lecciona (com somatório de horas por turma)",
	id = "docenteCadeirasSum", 
	profile = "docente"
)
public class ProfileGeneratorDocenteDisciplinasTurmaSum extends AbstractSiGESProfileGenerator<ProfileDocente> {
	
	
	public static String CD_CURSO 				= "cd_curso";
	public static String CD_DISCIP 	   	    = "cd_discip";
	public static String CD_DOCENTE 	   		= "cd_docente";
	public static String CD_DURACAO 	   	    = "cd_duracao";
	public static String CD_INSTITUIC_USD      = "cd_instituic";
	public static String CD_LECTIVO 	   	    = "cd_lectivo";	
	public static String CD_TURMA				= "cd_turma";
	

	@Override
	public Map<String, String> getGeneratorQueryProfileAttributeMatch() {
		// Lective year, duration and discipline pair with attributes of the same name. The
		// profile's CD_FUNCIONARIO pairs with its CD_DOCENTE. A new map is built on every call.
		Map<String, String> binds = new HashMap<String, String>();
		binds.put(CD_LECTIVO, CD_LECTIVO);
		binds.put(CD_DURACAO, CD_DURACAO);
		binds.put(CD_DISCIP, CD_DISCIP);
		binds.put(ProfileDocente.CD_FUNCIONARIO, ProfileDocente.CD_DOCENTE);
		return binds;
	}

	public String getSurveyInstanceBusinessData(IBeanAttributes displayTree) {

		// A null tree gives null. Otherwise the result starts with "cd_curso=<value>" and is
		// followed by whatever addFieldToBusinessDataIfNotNull returns for the institution, which
		// is read from CD_INSTITUIC_USD and passed under the name cd_instituic.
		if (displayTree != null) {
			return
				CD_CURSO + "=" + displayTree.getAttributeAsString(CD_CURSO) +
				addFieldToBusinessDataIfNotNull("cd_instituic", displayTree.getAttributeAsString(CD_INSTITUIC_USD), true);
		}
		
		return null;
	}
	
	public String getSurveyInstanceBusinessKey(IBeanAttributes displayTree) {


		// displayTree is dereferenced with no null check, so it must not be null. With values L,
		// D, X, T and P the key is
		// "cd_lectivo:L,cd_duracao:D,cd_discip:X,cd_turma:T,cd_docente:P". A null attribute value
		// appears as the text "null".
		String key =	CD_LECTIVO + ":" +  displayTree.getAttributeAsString(CD_LECTIVO) + "," +
						CD_DURACAO + ":" +  displayTree.getAttributeAsString(CD_DURACAO) + "," +
						CD_DISCIP + ":" + displayTree.getAttributeAsString(CD_DISCIP) + "," +
						CD_TURMA + ":" + displayTree.getAttributeAsString(CD_TURMA) + "," +
						CD_DOCENTE + ":" + displayTree.getAttributeAsString(CD_DOCENTE); 
		
		return key;
	}
	
	
	public List<String> getSurveyInstanceBusinessKeyIDs() {
		// Splitting the joined names on commas gives the five key names in key order, as a
		// fixed-size list.
		return Arrays.asList((CD_LECTIVO + "," +
				   CD_DURACAO + "," +
				   CD_DISCIP + "," +
				   CD_TURMA + "," + 
				   CD_DOCENTE).split(","));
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
		return new DocentesCadeirasTurmaSumsDataSet(getProfileAccount());
	}
		
}
