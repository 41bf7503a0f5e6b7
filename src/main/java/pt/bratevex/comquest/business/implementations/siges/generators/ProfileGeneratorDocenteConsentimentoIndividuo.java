/*
 * Builds survey records for the docente profile from a DocentesConsentimentosIndividuoDataSet
 * opened for the current profile account. The profile's funcionario code is matched against the
 * record field of the same name. Each record is keyed by cd_funcionario, cd_cargo and
 * cd_instituic, carries cd_instituic as business data, and is titled with its cargo and instituic
 * descriptions. The key string and the key ID list use the same constants in the same order.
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
import pt.bratevex.comquest.business.implementations.siges.model.DocentesConsentimentosIndividuoDataSet;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileDocente;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@GeneratorDefinition(id = "consentimentoIndividuoDocente", profile = "docente", description = "Gerador por Consentimento Individuo (Docente)")
public class ProfileGeneratorDocenteConsentimentoIndividuo extends AbstractSiGESProfileGenerator<ProfileDocente> {
	/**The 'Cargo Code' field name*/
	public static String CD_CARGO 	  	= "cd_cargo";
	/**The 'Funcionario Code' field name*/
	public static String CD_FUNCIONARIO = "cd_funcionario";
	/**The 'Instituic Code' field name*/
	public static String CD_INSTITUIC   = "cd_instituic";
	
	public ProfileGeneratorDocenteConsentimentoIndividuo() {
		super();
	}

	@Override
	public Map<String, String> getGeneratorQueryProfileAttributeMatch() {
		// Builds a new map on each call. Both sides of the single entry use
		// ProfileDocente.CD_FUNCIONARIO, not this class's own CD_FUNCIONARIO, so a change to
		// either constant changes the match.
		Map<String, String> binds = new HashMap<String, String>();
		binds.put(ProfileDocente.CD_FUNCIONARIO, ProfileDocente.CD_FUNCIONARIO);
		return binds;
	}

	@Override
	public String getSurveyInstanceBusinessData(IBeanAttributes businessClass) {
		// The business data comes only from cd_instituic, through the inherited helper, and
		// businessClass is dereferenced without a null check.
		return addFieldToBusinessDataIfNotNull(CD_INSTITUIC, businessClass.getAttributeAsString(CD_INSTITUIC));
	}

	@Override
	public String getSurveyInstanceBusinessKey(IBeanAttributes businessClass) {
		// With cd_funcionario 77, cd_cargo 5 and cd_instituic 2 the key is
		// "cd_funcionario:77,cd_cargo:5,cd_instituic:2". A null value is written as the text null.
		return CD_FUNCIONARIO + ":" + businessClass.getAttributeAsString(CD_FUNCIONARIO) + "," +
			   CD_CARGO       + ":" +	businessClass.getAttributeAsString(CD_CARGO)       + "," +									
			   CD_INSTITUIC   + ":" + businessClass.getAttributeAsString(CD_INSTITUIC);
	}

	@Override
	public List<String> getSurveyInstanceBusinessKeyIDs() {
		// Yields [cd_funcionario, cd_cargo, cd_instituic], matching the key order.
		return Arrays.asList((CD_FUNCIONARIO + "," + CD_CARGO + "," + CD_INSTITUIC).split(","));
	}

	@Override
	public String getTitleTemplateDefault() {
		// The placeholders name description fields, ds_cargo and ds_instituic, not the coded key
		// fields.
		return "${ds_cargo} (${ds_instituic})";
	}

	@Override
	protected List<Class<? extends IProfileGenerator<? extends IBeanAttributes, ? extends IProfile<? extends IBeanAttributes>, ? extends IBeanAttributes>>> initializeChildProfileGenerators() {
		return null;
	}

	@Override
	protected OracleDataSet initializeNewDataSet() throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		// Any of the declared exceptions from building the data set propagates to the caller.
		return new DocentesConsentimentosIndividuoDataSet(getProfileAccount());
	}

}
