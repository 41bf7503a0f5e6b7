/*
 * Defines the generator registered as "entidadeCandidatoFiltro" for the "candidato" profile,
 * reading rows from a CandidatosEntidadesDataSet created for the current profile account. Rows are
 * keyed by cd_lectivo and cd_candidato, carry no business data and get an empty default title. The
 * attribute match pairs ProfileCandidato's CD_LECTIVO and CD_CANDIDATO with themselves.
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
import pt.bratevex.comquest.business.implementations.siges.model.CandidatosEntidadesDataSet;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileCandidato;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@GeneratorDefinition(id = "entidadeCandidatoFiltro", profile = "candidato", description = "Gerador Entidade por Candidato")
public class ProfileGeneratorCandidatoPorEntidade extends AbstractSiGESProfileGenerator<ProfileCandidato> {

	public static String CD_CANDIDATO = "cd_candidato";
	public static String CD_LECTIVO = "cd_lectivo";

	protected Map<String, String> getGeneratorQueryProfileAttributeMatch() {

		// Keys and values come from ProfileCandidato's constants, while the business key below
		// reads this class's own fields of the same names.
		Map<String, String> binds = new HashMap<String, String>();

		binds.put(ProfileCandidato.CD_LECTIVO, ProfileCandidato.CD_LECTIVO);
		binds.put(ProfileCandidato.CD_CANDIDATO, ProfileCandidato.CD_CANDIDATO);

		return binds;
	}

	public String getSurveyInstanceBusinessData(IBeanAttributes businessClass) {
		return null;
	}

	public String getSurveyInstanceBusinessKey(IBeanAttributes businessClass) {

		// cd_lectivo comes first, then cd_candidato: values 201920 and 88 give
		// "cd_lectivo:201920,cd_candidato:88".
		return CD_LECTIVO + ":" + businessClass.getAttributeAsString(CD_LECTIVO) + "," + CD_CANDIDATO + ":"
				+ businessClass.getAttributeAsString(CD_CANDIDATO);
	}

	public List<String> getSurveyInstanceBusinessKeyIDs() {
		// Splitting the joined names yields cd_lectivo then cd_candidato, matching the key order.
		return Arrays.asList((CD_LECTIVO + "," + CD_CANDIDATO).split(","));
	}

	public String getTitleTemplateDefault() {
		return "";
	}

	@Override
	protected List<Class<? extends IProfileGenerator<? extends IBeanAttributes, ? extends IProfile<? extends IBeanAttributes>, ? extends IBeanAttributes>>> initializeChildProfileGenerators() {
		return null;
	}

	@Override
	protected OracleDataSet initializeNewDataSet()
			throws DefinitionClassNotAnnotated, SQLException,
			PropertyVetoException, DataSetException, ConfigurationException {
		// Apart from its registration and this data set, every method here matches
		// ProfileGeneratorCandidatoPorAnaliseSIPrevina.
		return new CandidatosEntidadesDataSet(getProfileAccount());
	}

}
