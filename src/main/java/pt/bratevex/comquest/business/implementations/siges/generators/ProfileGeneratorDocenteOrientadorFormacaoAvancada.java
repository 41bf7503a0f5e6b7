/*
 * Produces one survey instance per advanced-training supervision found in a
 * DocentesOrientadoresFormacaoAvancadaDataSet. The profile's CD_FUNCIONARIO is matched against the
 * row's cd_orientador. Instances are keyed by id_mestrado, cd_orientador and interno, carry no
 * business data, and are titled with the row's titulo.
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
import pt.bratevex.comquest.business.implementations.siges.model.DocentesOrientadoresFormacaoAvancadaDataSet;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileDocente;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@GeneratorDefinition (
	description = "Gerador por Orientador de Formação Avançada",
	id = "docenteOrientadorFormacaoAvancada", 
	profile = "docente"
)
public class ProfileGeneratorDocenteOrientadorFormacaoAvancada extends AbstractSiGESProfileGenerator<ProfileDocente> {
	
	public static String CD_ORIENTADOR 	 	= "cd_orientador";
	public static String ID_MESTRADO				= "id_mestrado";
	public static String INTERNO  	= "interno";
	
	@Override
	public Map<String, String> getGeneratorQueryProfileAttributeMatch() {
		Map<String, String> binds = new HashMap<String, String>();
		// This is the only pair in the map, so matching relies only on the supervisor code.
		binds.put(ProfileDocente.CD_FUNCIONARIO, CD_ORIENTADOR);
		return binds;
	}

	public String getSurveyInstanceBusinessData(IBeanAttributes displayTree) {
		// Business data is null whatever tree is passed, including a null one.
		return null;
	}
	
	
	public String getSurveyInstanceBusinessKey(IBeanAttributes displayTree) {

		String key =	ID_MESTRADO + ":" + displayTree.getAttributeAsString(ID_MESTRADO) + "," + 
						CD_ORIENTADOR + ":" + displayTree.getAttributeAsString(CD_ORIENTADOR) + "," + 
						INTERNO + ":" + displayTree.getAttributeAsString(INTERNO); 
		
		return key;
	}
	
	
	public List<String> getSurveyInstanceBusinessKeyIDs() {
		// The three names come out in the same order as the key pairs above.
		return Arrays.asList((ID_MESTRADO + "," +
							  CD_ORIENTADOR + "," +
							  INTERNO).split(","));
	}
	

	@Override
	public String getTitleTemplateDefault() {
		// The title is taken straight from the row's titulo attribute.
		return "${titulo}";
	}
	
	
	@Override
	protected List<Class<? extends IProfileGenerator<? extends IBeanAttributes, ? extends IProfile<? extends IBeanAttributes>, ? extends IBeanAttributes>>> initializeChildProfileGenerators() {
		return null;
	}
	
	

	@Override
	protected OracleDataSet initializeNewDataSet() throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException,
			DataSetException, ConfigurationException {
		return new DocentesOrientadoresFormacaoAvancadaDataSet(getProfileAccount());
	}
		
}
