/*
 * Builds survey records for the docente profile from a DocentesCadeirasCursosSumsDataSet opened
 * for the current profile account. The profile match is the same as the per-turma discipline
 * generator: lectivo, duracao, discip and docente code. The key, however, ends with cd_curso
 * instead of a turma, and the docente comes before the discip. Each record thus stands for one
 * discipline within one curso per period. Business data holds the curso and the instituic read
 * from cd_instituic_usd.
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
import pt.bratevex.comquest.business.implementations.siges.model.DocentesCadeirasCursosSumsDataSet;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileDocente;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@GeneratorDefinition(id = "docenteDisciplinaCursosSum", profile = "docente", description = "Gerador por UC/cursos que o docente lecciona (com somatório de horas por disciplina/curso)")
public class ProfileGeneratorDocenteDisciplinasCursoSum extends AbstractSiGESProfileGenerator<ProfileDocente> {
	
	/**The 'CdCurso' field name*/
	public static String CD_CURSO = "cd_curso";
	/**The 'CdDiscip' field name*/
	public static String CD_DISCIP = "cd_discip";
	/**The 'CdDocente' field name*/
	public static String CD_DOCENTE = "cd_docente";
	/**The 'cd_DURACAO' field name*/
	public static String CD_DURACAO = "cd_duracao";
	/**The 'Instituic Code' field name*/
	public static String CD_INSTITUIC_USD = "cd_instituic_usd";
	/**The 'CdLectivo' field name*/
	public static String CD_LECTIVO = "cd_lectivo";
	
	public ProfileGeneratorDocenteDisciplinasCursoSum() {
		super();
	}

	@Override
	public Map<String, String> getGeneratorQueryProfileAttributeMatch() {
		// Builds a new map on each call with four entries. cd_lectivo, cd_duracao and cd_discip
		// are paired with themselves, and the profile's funcionario code with
		// ProfileDocente.CD_DOCENTE.
		Map<String, String> binds = new HashMap<String, String>();
		binds.put(CD_LECTIVO, CD_LECTIVO);
		binds.put(CD_DURACAO, CD_DURACAO);
		binds.put(CD_DISCIP, CD_DISCIP);
		binds.put(ProfileDocente.CD_FUNCIONARIO,ProfileDocente.CD_DOCENTE);
		return binds;
	}

	@Override
	public String getSurveyInstanceBusinessData(IBeanAttributes businessClass) {
		// Writes "cd_curso=<value>" and then appends the inherited helper's result for
		// cd_instituic, using the cd_instituic_usd value and the flag true. No separator is added
		// here. A null businessClass yields null.
		return businessClass != null ?  CD_CURSO + "=" + businessClass.getAttributeAsString(CD_CURSO) + addFieldToBusinessDataIfNotNull("cd_instituic", businessClass.getAttributeAsString(CD_INSTITUIC_USD),true)  : null;
	}

	@Override
	public String getSurveyInstanceBusinessKey(IBeanAttributes businessClass){
		// The order is lectivo, duracao, docente, discip, curso, which differs from the discipline
		// generator's order of discip before docente. For example:
		// "cd_lectivo:201920,cd_duracao:S1,cd_docente:15,cd_discip:123,cd_curso:9119".
		// businessClass is not checked for null.
		return CD_LECTIVO  + ":" + businessClass.getAttributeAsString(CD_LECTIVO)  + "," + 
			   CD_DURACAO  + ":" + businessClass.getAttributeAsString(CD_DURACAO)  + "," +
			   CD_DOCENTE  + ":" + businessClass.getAttributeAsString(CD_DOCENTE)  + "," +
			   CD_DISCIP   + ":" + businessClass.getAttributeAsString(CD_DISCIP)   + "," +
			   CD_CURSO    + ":" + businessClass.getAttributeAsString(CD_CURSO);
	}
	
	@Override
	public List<String> getSurveyInstanceBusinessKeyIDs() {
		// Yields [cd_lectivo, cd_duracao, cd_docente, cd_discip, cd_curso], matching the key order
		// above. A change to one list must be mirrored in the other.
		return Arrays.asList((CD_LECTIVO + "," + CD_DURACAO + "," + CD_DOCENTE + "," + CD_DISCIP + "," + CD_CURSO).split(","));
	}

	@Override
	public String getTitleTemplateDefault() {
		// The title names the discipline and the course, so each instance of one course has its own.
		return "[${cd_discip}] ${ds_discip} - [${cd_curso}] ${nm_curso} (${ano_lectivo_formatado} - ${ds_periodo})";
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
		return new DocentesCadeirasCursosSumsDataSet(getProfileAccount());
	}

}
