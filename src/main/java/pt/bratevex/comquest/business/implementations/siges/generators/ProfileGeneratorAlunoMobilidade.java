/*
 * Defines the generator registered as "mobilidadeAluno" for the "aluno" profile, reading rows from
 * a MobilidadeDataSet created for the current profile account. Each row is keyed by a single
 * attribute and carries no business data, while the course and student names from ProfileAluno are
 * paired with themselves as the attribute match.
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
import pt.bratevex.comquest.business.implementations.siges.model.MobilidadeDataSet;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileAluno;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@GeneratorDefinition(id = "mobilidadeAluno", profile = "aluno", description = "Gerador por Mobilidade")
public class ProfileGeneratorAlunoMobilidade extends AbstractSiGESProfileGenerator<ProfileAluno> {
	
	public static String ID = "id";
    public static String ID_ALUNO = "id_aluno";

    @Override
    protected Map<String, String> getGeneratorQueryProfileAttributeMatch() {
        // Only cd_curso and cd_aluno are matched, each name mapped to itself.
        Map<String, String> binds = new HashMap<>();
        binds.put(ProfileAluno.CD_CURSO, ProfileAluno.CD_CURSO);
        binds.put(ProfileAluno.CD_ALUNO, ProfileAluno.CD_ALUNO);
        return binds;
    }

    @Override
    public String getSurveyInstanceBusinessData(IBeanAttributes businessClass) {
        return null;
    }

    @Override
    public String getSurveyInstanceBusinessKey(IBeanAttributes businessClass) {
        // Reads the attribute literally named "ID" in upper case, not the value of the ID field; a
        // row whose ID is 57 gives "ID:57".
        return "ID:" + businessClass.getAttributeAsString("ID");
    }

    @Override
    public List<String> getSurveyInstanceBusinessKeyIDs() {
        // Lists the same single name, "ID", that the key above is built from.
        return Arrays.asList("ID");
    }

    @Override
    public String getTitleTemplateDefault() {
        // The title uses cd_lectivo and cd_duracao, neither of which is part of the key.
        return "${cd_lectivo} | ${cd_duracao}";
    }

	@Override
    protected List<Class<? extends IProfileGenerator<? extends IBeanAttributes, ? extends IProfile<? extends IBeanAttributes>, ? extends IBeanAttributes>>> initializeChildProfileGenerators() {
        return null;
    }

	@Override
	protected OracleDataSet initializeNewDataSet() throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		
		return new MobilidadeDataSet(getProfileAccount());
	}
}
