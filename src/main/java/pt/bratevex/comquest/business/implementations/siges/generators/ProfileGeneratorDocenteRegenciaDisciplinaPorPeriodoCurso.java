/*
 * Configures a "docente" survey generator whose rows come from a
 * DocentesRegenciaDisciplinaPorPeriodoCurso dataset, built in initializeNewDataSet from the
 * profile account. Given one business row, it builds three strings from the row's attributes. The
 * business key is made of id_reg_doc, period and course. The business data holds year, teacher,
 * period, course, subject and an optional institution. The display identifier comes from a
 * template or from a fixed layout. The attribute-name constants are shared by all these methods,
 * so the key, its ID list and both title layouts read the same columns.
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
import pt.bratevex.comquest.business.implementations.siges.model.DocentesRegenciaDisciplinaPorPeriodoCurso;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileDocente;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.utils.templates.TemplateUtils;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@GeneratorDefinition(id = "docenteRegenciaDisciplinaPorPeriodoCurso", 
                     profile = "docente", 
                     description = "Gerador por Regência de UC por período e curso de inscrição")
public class ProfileGeneratorDocenteRegenciaDisciplinaPorPeriodoCurso extends AbstractSiGESProfileGenerator<ProfileDocente> {

    /**
     * The constant names do not always match the columns they name: CD_CURSO_INSCRICAO reads
     * "cd_cur_dis" and CD_PERIODO_INSCRICAO reads "cd_duracao". The fields are public static and
     * not final, so assigning one elsewhere changes every key, data string and template built
     * below.
     */
    public static String CD_CURSO_INSCRICAO        = "cd_cur_dis";
    public static String CD_DISCIP                 = "cd_discip";
    public static String CD_DOCENTE                = "cd_docente";
    public static String CD_INSTITUIC_REG          = "cd_instituic_reg";
    public static String CD_LECTIVO                = "cd_lectivo";
    public static String CD_PERIODO_INSCRICAO      = "cd_duracao";
    public static String DS_PERIODO_INSCRICAO      = "ds_duracao";

	@Override
	public Map<String, String> getGeneratorQueryProfileAttributeMatch() {
	    // Pairs cd_lectivo with itself and the profile's CD_FUNCIONARIO attribute with its
	    // CD_DOCENTE attribute. These are the only two attributes matched between the generator
	    // query and the profile.
	    Map<String, String> binds = new HashMap<String, String>();
	    binds.put(CD_LECTIVO, ProfileGeneratorDocenteRegenciaDisciplinaPorPeriodoCurso.CD_LECTIVO);
	    binds.put(ProfileDocente.CD_FUNCIONARIO, ProfileDocente.CD_DOCENTE);
	    return binds;
	}

    @Override
    public String getSurveyInstanceBusinessData(IBeanAttributes businessClass) {
        if (businessClass != null) {
            // Produces comma-separated name=value pairs, for example
            // "cd_lectivo=L,cd_docente=D,cd_duracao=P,cd_cur_dis=C,cd_discip=S", followed by
            // whatever addFieldToBusinessDataIfNotNull appends. That call reads the value from
            // cd_instituic_reg but stores it under the name cd_instituic.
            return CD_LECTIVO + "=" + businessClass.getAttributeAsString(CD_LECTIVO) + "," +  
                   CD_DOCENTE + "=" + businessClass.getAttributeAsString(CD_DOCENTE) + "," +
                   CD_PERIODO_INSCRICAO + "=" + businessClass.getAttributeAsString(CD_PERIODO_INSCRICAO) + "," + 
                   CD_CURSO_INSCRICAO + "=" + businessClass.getAttributeAsString(CD_CURSO_INSCRICAO) + "," + 
                   CD_DISCIP + "=" + businessClass.getAttributeAsString(CD_DISCIP) + 
                   addFieldToBusinessDataIfNotNull("cd_instituic", businessClass.getAttributeAsString(CD_INSTITUIC_REG), true);
        }
        // A null row yields null rather than an exception.
        return null;
    }

    @Override
    public String getSurveyInstanceBusinessKey(IBeanAttributes businessClass) {
        // Uses ":" between name and value, unlike the "=" used in the business data, for example
        // "id_reg_doc:7,cd_duracao:P,cd_cur_dis:C". There is no null check here, so a null row
        // throws NullPointerException. The field order must stay the same as in
        // getSurveyInstanceBusinessKeyIDs.
        return "id_reg_doc" + ":" + businessClass.getAttributeAsString("id_reg_doc") + "," +
        	   ProfileGeneratorDocenteRegenciaDisciplinaPorPeriodoCurso.CD_PERIODO_INSCRICAO + ":" + businessClass.getAttributeAsString(ProfileGeneratorDocenteRegenciaDisciplinaPorPeriodoCurso.CD_PERIODO_INSCRICAO) + "," +
        	   ProfileGeneratorDocenteRegenciaDisciplinaPorPeriodoCurso.CD_CURSO_INSCRICAO + ":" + businessClass.getAttributeAsString(ProfileGeneratorDocenteRegenciaDisciplinaPorPeriodoCurso.CD_CURSO_INSCRICAO);
    }

    @Override
    public List<String> getSurveyInstanceBusinessKeyIDs() {
        // Splitting the joined names gives the list [id_reg_doc, cd_duracao, cd_cur_dis], in the
        // same order as the key. Arrays.asList returns a fixed-size list, so callers cannot add to
        // it or remove from it.
        return Arrays.asList(("id_reg_doc" + "," + 
                              ProfileGeneratorDocenteRegenciaDisciplinaPorPeriodoCurso.CD_PERIODO_INSCRICAO + "," +
                              ProfileGeneratorDocenteRegenciaDisciplinaPorPeriodoCurso.CD_CURSO_INSCRICAO).split(","));
    }

    @Override
    public String getSurveyInstanceIdentifier(IBeanAttributes businessClass, String template) {
        if (template != null) {
            return TemplateUtils.parseTemplateLine(template, businessClass);
        } else {
            // Fallback layout used when no template is given. For example, a row with descricao
            // "Q", subject S/"Math", period P/"Sem1" and course C/"Eng" yields "Q ([S] Math [P]
            // Sem1 [C] Eng)".
            StringBuffer buffer = new StringBuffer();
            buffer.append(businessClass.getAttributeAsString("descricao"));
            buffer.append(" ([" + businessClass.getAttributeAsString(CD_DISCIP) + "] " + businessClass.getAttributeAsString("ds_discip") + 
            		      " ["      + businessClass.getAttributeAsString(CD_PERIODO_INSCRICAO) + "] " + businessClass.getAttributeAsString(DS_PERIODO_INSCRICAO) +
            		      " ["      + businessClass.getAttributeAsString(CD_CURSO_INSCRICAO) + "] " + businessClass.getAttributeAsString("nm_curso_inscricao") +
            		      ")");
            return buffer.toString();
        }
    }

    @Override
    public String getTitleTemplateDefault() {
        // Mirrors the fallback layout without descricao, starting with a space, with placeholders
        // ${cd_discip}, ${ds_discip}, ${cd_duracao}, ${ds_duracao}, ${cd_cur_dis} and
        // ${nm_curso_inscricao}.
        return " " + "([${" + CD_DISCIP + "}] ${ds_discip} [${" + CD_PERIODO_INSCRICAO + "}] ${" + DS_PERIODO_INSCRICAO + "} [${" + CD_CURSO_INSCRICAO + "}] ${nm_curso_inscricao})";
    }
    
	@Override
	protected List<Class<? extends IProfileGenerator<? extends IBeanAttributes, ? extends IProfile<? extends IBeanAttributes>, ? extends IBeanAttributes>>> initializeChildProfileGenerators() {
		// Returns null rather than an empty list, so this generator declares no child generators.
		return null;
	}

	@Override
	protected OracleDataSet initializeNewDataSet()
			throws DefinitionClassNotAnnotated, SQLException,
			PropertyVetoException, DataSetException, ConfigurationException {
		return new DocentesRegenciaDisciplinaPorPeriodoCurso(getProfileAccount());
	}

}
