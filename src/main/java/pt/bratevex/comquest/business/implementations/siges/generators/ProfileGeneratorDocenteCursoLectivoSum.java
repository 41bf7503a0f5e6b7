/*
 * Builds survey records for the docente profile from a DocentesCursosLectivosSumsDataSet opened
 * for the current profile account. The records are matched to the profile by lectivo and by
 * docente code. Each record is keyed by lectivo, docente and curso, carries its curso and the
 * curso's instituic as business data, and is titled with the curso and the formatted school year.
 * The key string and the key ID list share constants and order.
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
import pt.bratevex.comquest.business.implementations.siges.model.DocentesCursosLectivosSumsDataSet;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileDocente;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@GeneratorDefinition(id = "docenteCursosLectivoSum", profile = "docente", description = "Gerador por cursos que o docente lecciona (com somatório de horas por curso/ano letivo)")
public class ProfileGeneratorDocenteCursoLectivoSum extends AbstractSiGESProfileGenerator<ProfileDocente> {
	/**The 'Curso Code' field name*/
	public static String CD_CURSO = "cd_curso";
	/**The 'Docente  Code' field name*/
	public static String CD_DOCENTE = "cd_docente";
	/**The 'Instituic Code' field name*/
	public static String CD_INSTITUIC_CURSO = "cd_instituic_curso";
	/**The 'Lectivo Code' field name*/
	public static String CD_LECTIVO = "cd_lectivo";

	public ProfileGeneratorDocenteCursoLectivoSum() {
		super();
	}

	@Override
	public Map<String, String> getGeneratorQueryProfileAttributeMatch() {
		// Builds a new map on each call with two entries. cd_lectivo is paired with itself, and
		// the profile's funcionario code with ProfileDocente.CD_DOCENTE.
		Map<String, String> binds = new HashMap<String, String>();
		binds.put(CD_LECTIVO, CD_LECTIVO);
		binds.put(ProfileDocente.CD_FUNCIONARIO, ProfileDocente.CD_DOCENTE);
		return binds;
	}

	@Override
	public String getSurveyInstanceBusinessData(IBeanAttributes businessClass) {
		// Business data uses = where the key uses :. With cd_curso 9119 and cd_instituic_curso 3
		// it gives "cd_curso=9119,cd_instituic=3", because the value of cd_instituic_curso is
		// written under the name cd_instituic. A null businessClass yields null.
		return businessClass != null ?  CD_CURSO + "=" + businessClass.getAttributeAsString(CD_CURSO) + ",cd_instituic=" + businessClass.getAttributeAsString(CD_INSTITUIC_CURSO)  : null;
	}

	@Override
	public String getSurveyInstanceBusinessKey(IBeanAttributes businessClass) {
		// Unlike the business data, the key does not check businessClass for null. lectivo 201920,
		// docente 15 and curso 9119 give "cd_lectivo:201920,cd_docente:15,cd_curso:9119".
		return CD_LECTIVO  + ":" + businessClass.getAttributeAsString(CD_LECTIVO)  + "," + 
			   CD_DOCENTE  + ":" + businessClass.getAttributeAsString(CD_DOCENTE)  + "," +
			   CD_CURSO    + ":" + businessClass.getAttributeAsString(CD_CURSO);
	}
	
	@Override
	public List<String> getSurveyInstanceBusinessKeyIDs() {
		// Yields [cd_lectivo, cd_docente, cd_curso], the key's order.
		return Arrays.asList((CD_LECTIVO + "," + CD_DOCENTE + "," + CD_CURSO).split(","));
	}

	@Override
	public String getTitleTemplateDefault() {
		// The title shows the curso code and name with the formatted school year. Unlike the
		// CursoSum title, it has no period.
		return "[${cd_curso}] ${nm_curso} (${ano_lectivo_formatado})";
	}

	@Override
	protected List<Class<? extends IProfileGenerator<? extends IBeanAttributes, ? extends IProfile<? extends IBeanAttributes>, ? extends IBeanAttributes>>> initializeChildProfileGenerators() {
		// Returns null, so no child generator classes are declared.
		return null;
	}

	@Override
	protected OracleDataSet initializeNewDataSet() throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		return new DocentesCursosLectivosSumsDataSet(getProfileAccount());
	}

}
