/*
 * Defines a "docente" generator based on survey answers, with all of its behaviour inherited from
 * AbstractProfileGeneratorSurveyAnswers apart from three settings. It matches no profile
 * attributes, declares no child generators, and is active only when the SIGES module is turned on
 * in the ComQuest configuration.
 */
package pt.bratevex.comquest.business.implementations.siges.generators;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.comquest.business.api.annotations.GeneratorDefinition;
import pt.bratevex.comquest.business.api.generators.AbstractProfileGeneratorSurveyAnswers;
import pt.bratevex.comquest.business.api.interfaces.IProfile;
import pt.bratevex.comquest.business.api.interfaces.IProfileGenerator;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileDocente;
import pt.bratevex.comquest.config.ComQuestConfiguration;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@GeneratorDefinition(id = "surveyAnswers", 
					 profile = "docente", 
					 description = "Gerador por respostas a inquéritos")
public class ProfileGeneratorDocenteSurveyAnswers extends AbstractProfileGeneratorSurveyAnswers<ProfileDocente> {

    @Override
    public Map<String, String> getGeneratorQueryProfileAttributeMatch() {
        // Returns an empty map, so no profile attribute is matched against the query.
        Map<String, String> binds = new HashMap<String, String>();
        return binds;
    }

    @Override
    protected List<Class<? extends IProfileGenerator<? extends IBeanAttributes, ? extends IProfile<? extends IBeanAttributes>, ? extends IBeanAttributes>>> initializeChildProfileGenerators() {
        // Returns null, so no child generators are declared.
        return null;
    }
    
    @Override
	public boolean isActive() throws ConfigurationException {
		// Reads the SIGES module flag from the ComQuestConfiguration singleton. Any failure
		// reading the configuration surfaces as a ConfigurationException.
		return ComQuestConfiguration.getInstance().getActivateModuleSIGES();
	}
}
