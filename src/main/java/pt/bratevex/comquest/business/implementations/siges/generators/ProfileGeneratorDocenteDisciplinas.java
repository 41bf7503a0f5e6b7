/*
 * Builds survey records for the docente profile from a DocentesCadeirasDataSet opened for the
 * current profile account. Records are matched to the profile by lectivo, duracao, discip and
 * docente code. Each record is keyed by those four plus cd_doc_turma, so it stands for one docente
 * turma of a discipline. Business data holds the curso and the instituic taken from
 * cd_instituic_usd. The key string and the key ID list share constants and order.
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
import pt.bratevex.comquest.business.implementations.siges.model.DocentesCadeirasDataSet;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileDocente;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * The "Docente Discipline( Doc_TURMA)" generator.
 *
 */
@GeneratorDefinition(id = "docenteCadeiras", 
profile = "docente", description = "Gerador por UC que o docente lecciona ")
public class ProfileGeneratorDocenteDisciplinas  extends AbstractSiGESProfileGenerator<ProfileDocente>{

		/**The 'Cd_Discip' field name*/
		public static String CD_DISCIP             = "cd_discip";
		/**The 'Cd_Docente' field name*/
		public static String CD_DOCENTE             = "cd_docente";
		/**The 'Cd_Doc_Turma' field name*/
		public static String CD_DOC_TURMA             = "cd_doc_turma";
		/**The 'Cd_Instituic_Usd' field name*/
		public static String CD_INSTITUIC_USD             = "cd_instituic_usd";
		/**The 'Cd_Curso' field name*/
		public static String CD_CURSO             = "cd_curso";
		/**The 'cdDuracao' field name*/
		public static String CD_DURACAO             = "cd_duracao";
		/**The 'CdLectivo' field name*/
		public static String CD_LECTIVO             = "cd_lectivo";
		
		public ProfileGeneratorDocenteDisciplinas() {
			super();
		}

		@Override
		public Map<String, String> getGeneratorQueryProfileAttributeMatch() {
			// Builds a new map on each call with four entries. cd_lectivo, cd_duracao and
			// cd_discip are paired with themselves, and the profile's funcionario code with
			// ProfileDocente.CD_DOCENTE.
			Map<String, String> binds = new HashMap<String, String>();
			binds.put(CD_LECTIVO, CD_LECTIVO);
			binds.put(CD_DURACAO, CD_DURACAO);
			binds.put(CD_DISCIP, CD_DISCIP);
			binds.put(ProfileDocente.CD_FUNCIONARIO, ProfileDocente.CD_DOCENTE);
			return binds;
		}

		@Override
		public String getSurveyInstanceBusinessData(IBeanAttributes businessClass) {
			// Writes "cd_curso=<value>" and appends whatever the inherited helper returns for the
			// name cd_instituic, the cd_instituic_usd value and the flag true. No separator is
			// added here, so any comma must come from the helper. A null businessClass yields
			// null.
			return businessClass != null ?  CD_CURSO + "=" + businessClass.getAttributeAsString(CD_CURSO) + addFieldToBusinessDataIfNotNull("cd_instituic", businessClass.getAttributeAsString(CD_INSTITUIC_USD),true)  : null;
		}

		@Override
		public String getSurveyInstanceBusinessKey(IBeanAttributes businessClass) {
			// Five comma-joined name:value pairs in the order lectivo, duracao, discip, docente,
			// doc_turma. With values 201920, S1, 123, 15 and 7 this gives
			// "cd_lectivo:201920,cd_duracao:S1,cd_discip:123,cd_docente:15,cd_doc_turma:7".
			// businessClass is not checked for null.
			return CD_LECTIVO + ":" + businessClass.getAttributeAsString(CD_LECTIVO) + "," + 
				   CD_DURACAO + ":" + businessClass.getAttributeAsString(CD_DURACAO) + "," + 
				   CD_DISCIP  + ":" + businessClass.getAttributeAsString(CD_DISCIP)  + "," +
				   CD_DOCENTE + ":" + businessClass.getAttributeAsString(CD_DOCENTE) + "," +
				   CD_DOC_TURMA  + ":" + businessClass.getAttributeAsString(CD_DOC_TURMA);
		}
		
		@Override
		public List<String> getSurveyInstanceBusinessKeyIDs() {
			// Yields [cd_lectivo, cd_duracao, cd_discip, cd_docente, cd_doc_turma], the same order
			// as the key.
			return Arrays.asList((CD_LECTIVO + "," + CD_DURACAO + "," + CD_DISCIP + "," + CD_DOCENTE + "," + CD_DOC_TURMA).split(","));
		}

		@Override
		public String getTitleTemplateDefault() {
			// The title shows the discipline code and description with the formatted school year
			// and the period.
			return "[${cd_discip}] ${ds_discip} (${ano_lectivo_formatado} - ${ds_periodo})";
		}

		@Override
		protected List<Class<? extends IProfileGenerator<? extends IBeanAttributes, ? extends IProfile<? extends IBeanAttributes>, ? extends IBeanAttributes>>> initializeChildProfileGenerators() {
			// Returns null, so no child generator classes are declared.
			return null;
		}

		@Override
		protected OracleDataSet initializeNewDataSet() throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
			// Any of the declared exceptions from building the data set propagates to the caller.
			return new DocentesCadeirasDataSet(getProfileAccount());
		}
}
