/*
 * Builds survey records for the docente profile from a DocentesCursosSumsDataSet opened for the
 * current profile account. It works like the lectivo-only curso generator but adds cd_duracao to
 * both the attribute match and the key. Records are therefore split per curso, school year and
 * duracao, and the title shows ds_periodo. The key string and the key ID list share constants and
 * order.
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
import pt.bratevex.comquest.business.implementations.siges.model.DocentesCursosSumsDataSet;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileDocente;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@GeneratorDefinition(id = "docenteCursosSum", profile = "docente", description = "Gerador por cursos que o docente lecciona (com somatório de horas por curso/ano letivo/periodo)")
public class ProfileGeneratorDocenteCursoSum extends AbstractSiGESProfileGenerator<ProfileDocente> {
	/**The 'Curso Code' field name*/
	public static String CD_CURSO = "cd_curso";
	/**The 'Docente  Code' field name*/
	public static String CD_DOCENTE = "cd_docente";
	/**The 'Duracao Code' field name*/
	public static String CD_DURACAO = "cd_duracao";
	/**The 'Instituic Code' field name*/
	public static String CD_INSTITUIC_CURSO = "cd_instituic_curso";
	/**The 'Lectivo Code' field name*/
	public static String CD_LECTIVO = "cd_lectivo";

	/**
	 * A no-argument constructor that only calls super(), leaving all setup to
	 * AbstractSiGESProfileGenerator.
	 */
	public ProfileGeneratorDocenteCursoSum() {
		super();
	}

	@Override
	public Map<String, String> getGeneratorQueryProfileAttributeMatch() {
		// Builds a new map on each call with three entries. cd_lectivo and cd_duracao are paired
		// with themselves, and the profile's funcionario code with ProfileDocente.CD_DOCENTE.
		Map<String, String> binds = new HashMap<String, String>();
		binds.put(CD_LECTIVO, CD_LECTIVO);
		binds.put(CD_DURACAO, CD_DURACAO);
		binds.put(ProfileDocente.CD_FUNCIONARIO,ProfileDocente.CD_DOCENTE);
		return binds;
	}

	@Override
	public String getSurveyInstanceBusinessData(IBeanAttributes businessClass) {
		// With cd_curso 9119 and cd_instituic_curso 3 this gives "cd_curso=9119,cd_instituic=3":
		// the curso's instituic value goes under the name cd_instituic. A null businessClass
		// yields null.
		return businessClass != null ?  CD_CURSO + "=" + businessClass.getAttributeAsString(CD_CURSO) + ",cd_instituic=" + businessClass.getAttributeAsString(CD_INSTITUIC_CURSO)  : null;
	}

	@Override
	public String getSurveyInstanceBusinessKey(IBeanAttributes businessClass) {
		// Four comma-joined name:value pairs in the order lectivo, duracao, docente, curso, for
		// example "cd_lectivo:201920,cd_duracao:S1,cd_docente:15,cd_curso:9119". There is no null
		// check on businessClass here.
		return CD_LECTIVO  + ":" + businessClass.getAttributeAsString(CD_LECTIVO)  + "," + 
			   CD_DURACAO  + ":" + businessClass.getAttributeAsString(CD_DURACAO)  + "," +
			   CD_DOCENTE  + ":" + businessClass.getAttributeAsString(CD_DOCENTE)  + "," +
			   CD_CURSO    + ":" + businessClass.getAttributeAsString(CD_CURSO);
	}
	
	@Override
	public List<String> getSurveyInstanceBusinessKeyIDs() {
		// Yields [cd_lectivo, cd_duracao, cd_docente, cd_curso], the key's order.
		return Arrays.asList((CD_LECTIVO + "," + CD_DURACAO + "," + CD_DOCENTE + "," + CD_CURSO).split(","));
	}

	@Override
	public String getTitleTemplateDefault() {
		return "[${cd_curso}] ${nm_curso} (${ano_lectivo_formatado} - ${ds_periodo})";
	}

	@Override
	protected List<Class<? extends IProfileGenerator<? extends IBeanAttributes, ? extends IProfile<? extends IBeanAttributes>, ? extends IBeanAttributes>>> initializeChildProfileGenerators() {
		// Returns null, so no child generator classes are declared.
		return null;
	}

	@Override
	protected OracleDataSet initializeNewDataSet() throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		// The data set is created for the account given by getProfileAccount(), and its declared
		// exceptions propagate.
		return new DocentesCursosSumsDataSet(getProfileAccount());
	}

}
