/*
 * Defines the generator registered as "analiseSIPrevinaCandidatoFiltro" for the "candidato"
 * profile, reading rows from a data set created for the current profile account. Rows are keyed by
 * cd_lectivo and cd_candidato, carry no business data and get an empty default title. The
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
import pt.bratevex.comquest.business.implementations.siges.model.AlunosAnaliseSIPrevinaDataSet;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileCandidato;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@GeneratorDefinition(id = "analiseSIPrevinaCandidatoFiltro", profile = "candidato", description = "Gerador por Análise (Candidato)")
public class ProfileGeneratorCandidatoPorAnaliseSIPrevina extends AbstractSiGESProfileGenerator<ProfileCandidato>{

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
        return CD_LECTIVO + ":" + businessClass.getAttributeAsString(CD_LECTIVO) + "," + CD_CANDIDATO + ":" + businessClass.getAttributeAsString(CD_CANDIDATO);
    }

    public List<String> getSurveyInstanceBusinessKeyIDs() {
        // Splitting the joined names yields cd_lectivo then cd_candidato, the same order as the
        // key text.
        return Arrays.asList((CD_LECTIVO + "," + CD_CANDIDATO).split(","));
    }

    public String getTitleTemplateDefault() {
        // Returns an empty string, not null, as the default title template.
        return "";
    }

    @Override
    protected List<Class<? extends IProfileGenerator<? extends IBeanAttributes, ? extends IProfile<? extends IBeanAttributes>, ? extends IBeanAttributes>>> initializeChildProfileGenerators() {
        return null;
    }

    /**
     * Each call returns a fresh data set bound to the account from getProfileAccount, and
     * constructor failures surface as the declared checked exceptions.
     */
    @Override
    protected OracleDataSet initializeNewDataSet() throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
        // Uses AlunosAnaliseSIPrevinaDataSet, the same data set as the aluno analysis generator.
        return new AlunosAnaliseSIPrevinaDataSet(getProfileAccount());
    }
}
