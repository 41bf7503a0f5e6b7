/*
 * Supplies a funcionario-profile generator, which its annotation registers under the id
 * consentimentoIndividuoFuncionario. Its dataset is a FuncionariosConsentimentosIndividuoDataSet
 * built for the current profile account. The overridden methods read a row's attributes, passed as
 * an IBeanAttributes, to build the survey-instance business key, the business data and the default
 * title. The key joins cd_funcionario, cd_cargo and cd_instituic, and the key-ID list names those
 * same three fields in the same order, so the two must change together.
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
import pt.bratevex.comquest.business.implementations.siges.model.FuncionariosConsentimentosIndividuoDataSet;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileDocente;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileFuncionario;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@GeneratorDefinition (id = "consentimentoIndividuoFuncionario", profile= "funcionario", description = "Gerador por Consentimento Individuo (Funcionário)")
public class ProfileGeneratorFuncionarioConsentimentoIndividuo extends AbstractSiGESProfileGenerator<ProfileDocente> {

	// These attribute names are shared by getSurveyInstanceBusinessKey and
	// getSurveyInstanceBusinessKeyIDs, so renaming one changes both the key text and the ID list.
	public static String CD_CARGO = "cd_cargo";
	public static String CD_FUNCIONARIO = "cd_funcionario";
	public static String CD_INSTITUIC = "cd_instituic";	
	
	@Override
	public Map<String, String> getGeneratorQueryProfileAttributeMatch() {
		
		// cd_funcionario is mapped to the attribute of the same name, and it is the only pair, so
		// cargo and institution play no part in this match.
		Map<String, String> binds = new HashMap<>();
		binds.put(ProfileFuncionario.CD_FUNCIONARIO, ProfileFuncionario.CD_FUNCIONARIO);
		
		return binds;
	}
	
	@Override
	public String getSurveyInstanceBusinessData(IBeanAttributes businessClass) {
		// Business data carries cd_instituic alone, through the inherited helper that takes a
		// field name and the row's value.
		return addFieldToBusinessDataIfNotNull(CD_INSTITUIC, businessClass.getAttributeAsString(CD_INSTITUIC));
	}

	@Override
	public String getSurveyInstanceBusinessKey(IBeanAttributes businessClass) {
		// Example: a row with cd_funcionario 12, cd_cargo 3 and cd_instituic 1 gives
		// cd_funcionario:12,cd_cargo:3,cd_instituic:1.
		return CD_FUNCIONARIO + ":" + businessClass.getAttributeAsString(CD_FUNCIONARIO) + "," + 
			   CD_CARGO + ":" + businessClass.getAttributeAsString(CD_CARGO) + "," + 
			   CD_INSTITUIC + ":" + businessClass.getAttributeAsString(CD_INSTITUIC);
	}
	
	@Override
	public List<String> getSurveyInstanceBusinessKeyIDs() {
		// Splitting the joined names on commas gives the list cd_funcionario, cd_cargo,
		// cd_instituic, in the order the key above writes them. Arrays.asList returns a fixed-size
		// list, so callers cannot add to it or remove from it.
		return Arrays.asList((CD_FUNCIONARIO + "," + CD_CARGO + "," + CD_INSTITUIC).split(","));
	}	
	
	@Override
	protected List<Class<? extends IProfileGenerator<? extends IBeanAttributes, ? extends IProfile<? extends IBeanAttributes>, ? extends IBeanAttributes>>> initializeChildProfileGenerators() {
		return null;
	}
	
	@Override
	protected OracleDataSet initializeNewDataSet() throws DefinitionClassNotAnnotated, SQLException,
	PropertyVetoException, DataSetException, ConfigurationException {
		
		return new FuncionariosConsentimentosIndividuoDataSet(getProfileAccount());
	}

	public String getTitleTemplateDefault() {
		// The placeholders use ${name} syntax and name the row attributes ds_cargo and
		// ds_instituic.
		return "${ds_cargo} (${ds_instituic})";
	}
	
}
