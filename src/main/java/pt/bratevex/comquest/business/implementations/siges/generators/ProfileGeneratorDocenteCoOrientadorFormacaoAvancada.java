/*
 * Builds survey records for the docente profile from a
 * DocentesCoOrientadoresFormacaoAvancadaDataSet opened for the current profile account. The class
 * only supplies overrides to AbstractSiGESProfileGenerator. The profile's funcionario code is
 * matched against the record's cd_orientador field, and each record is keyed by id_mestrado,
 * cd_orientador and interno and titled from its titulo field. The key string and the key ID list
 * are built from the same three constants in the same order, so they must change together.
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
import pt.bratevex.comquest.business.implementations.siges.model.DocentesCoOrientadoresFormacaoAvancadaDataSet;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileDocente;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@GeneratorDefinition(id = "docenteCoOrientadorFormacaoAvancada", profile = "docente", description = "Gerador por Coorientador de Formação Avançada")
public class ProfileGeneratorDocenteCoOrientadorFormacaoAvancada extends AbstractSiGESProfileGenerator<ProfileDocente> {
	/**The 'Orientador Code' field name*/
	public static String              CD_ORIENTADOR = "cd_orientador";
	/**The 'Mestrado ID' field name*/
	public static String              ID_MESTRADO   = "id_mestrado";
	/**The 'Interno' field name*/
	public static String              INTERNO       = "interno";

	public ProfileGeneratorDocenteCoOrientadorFormacaoAvancada() {
		super();
	}

	@Override
	public Map<String, String> getGeneratorQueryProfileAttributeMatch() {
		// Builds a new map on each call, so a caller that edits it does not affect later calls.
		// The single entry pairs ProfileDocente.CD_FUNCIONARIO with cd_orientador, so the docente
		// is matched by orientador code rather than by a funcionario field.
		Map<String, String> binds = new HashMap<String, String>();
		binds.put(ProfileDocente.CD_FUNCIONARIO, CD_ORIENTADOR);
		return binds;
	}

	@Override
	public String getSurveyInstanceBusinessData(IBeanAttributes businessClass) {
		// Returns null, so this generator attaches no business data to its records.
		return null;
	}

	@Override
	public String getSurveyInstanceBusinessKey(IBeanAttributes businessClass) {
		// Joins name:value pairs with commas: id_mestrado 12, cd_orientador 345 and interno 1 give
		// "id_mestrado:12,cd_orientador:345,interno:1". businessClass is dereferenced without a
		// check, and a null attribute value is written as the text null by string concatenation.
		return ID_MESTRADO + ":" + businessClass.getAttributeAsString(ID_MESTRADO) + "," + CD_ORIENTADOR + ":" + businessClass.getAttributeAsString(CD_ORIENTADOR) + "," + INTERNO +
				":" + businessClass.getAttributeAsString(INTERNO);
	}

	@Override
	public List<String> getSurveyInstanceBusinessKeyIDs() {
		// Joining the names with commas and splitting again yields [id_mestrado, cd_orientador,
		// interno], in the same order as the key.
		return Arrays.asList((ID_MESTRADO + "," + CD_ORIENTADOR + "," + INTERNO).split(","));
	}

	@Override
	public String getTitleTemplateDefault() {
		return "${titulo}";
	}

	@Override
	protected List<Class<? extends IProfileGenerator<? extends IBeanAttributes, ? extends IProfile<? extends IBeanAttributes>, ? extends IBeanAttributes>>> initializeChildProfileGenerators() {
		// Returns null rather than a list, so no child generator classes are declared.
		return null;
	}

	@Override
	protected OracleDataSet initializeNewDataSet() throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		return new DocentesCoOrientadoresFormacaoAvancadaDataSet(getProfileAccount());
	}

	
}
