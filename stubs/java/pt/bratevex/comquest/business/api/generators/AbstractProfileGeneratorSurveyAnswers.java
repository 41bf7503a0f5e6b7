// Stand-in for the host platform's AbstractProfileGeneratorSurveyAnswers: yields business instances from the answers to the surveys its parameters name.
package pt.bratevex.comquest.business.api.generators;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import pt.bratevex.comquest.business.api.interfaces.IProfile;
import pt.bratevex.comquest.business.api.interfaces.IProfileGenerator;
import pt.bratevex.comquest.business.api.interfaces.IProfileGeneratorAccount;
import pt.bratevex.comquest.business.api.interfaces.IProfileInstance;
import pt.bratevex.comquest.model.ComQuestFactory;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

public abstract class AbstractProfileGeneratorSurveyAnswers<P extends IProfile<? extends IBeanAttributes>> implements
        IProfileGeneratorAccount<GenericBeanAttributes, P, GenericBeanAttributes> {

    private P            profileAccount;

    private List<String> surveyIDs = new ArrayList<String>();

    protected abstract Map<String, String> getGeneratorQueryProfileAttributeMatch();

    protected abstract List<Class<? extends IProfileGenerator<? extends IBeanAttributes, ? extends IProfile<? extends IBeanAttributes>, ? extends IBeanAttributes>>> initializeChildProfileGenerators();

    public abstract boolean isActive() throws ConfigurationException;

    public void setProfileAccount(P profileAccount) {
        this.profileAccount = profileAccount;
    }

    /** The ids of the surveys whose answers give the business instances, comma separated. */
    public void setParameterList(String parameterList) {
        surveyIDs = Arrays.asList(parameterList.split(","));
    }

    /**
     * One business instance per answered instance of the named surveys: its business key pairs ("k:v") as attributes, with "title";
     * kept when each matched attribute equals the profile instance's parameter.
     */
    @SuppressWarnings("unchecked")
    public List<GenericBeanAttributes> getBusinessInstances(IBeanAttributes parent) {
        List<GenericBeanAttributes> result = new ArrayList<GenericBeanAttributes>();
        List<Object[]> rows = ComQuestFactory.getSession()
                .createSQLQuery("select distinct si.business_key, si.title from comquest.survey_instance si, comquest.answer a "
                        + "where a.survey_instance_id = si.id and si.survey_id in (:surveys)")
                .setParameterList("surveys", surveyIDs).list();

        for (Object[] row : rows) {
            GenericBeanAttributes instance = new GenericBeanAttributes();
            for (Map.Entry<String, String> pair : CollectionUtils.keyValueStringToMap(((String) row[0]).replace(':', '=')).entrySet()) {
                instance.setAttribute(pair.getKey(), pair.getValue());
            }
            instance.setAttribute("title", row[1]);
            boolean matches = true;
            for (Map.Entry<String, String> match : getGeneratorQueryProfileAttributeMatch().entrySet()) {
                matches &= String.valueOf(((IProfileInstance<?>) profileAccount).getParameter(match.getKey()))
                        .equals(instance.getAttributeAsString(match.getValue()));
            }
            if (matches) {
                result.add(instance);
            }
        }
        return result;
    }

    public List<Class<? extends IProfileGenerator<? extends IBeanAttributes, ? extends IProfile<? extends IBeanAttributes>, ? extends IBeanAttributes>>> getChildProfileGenerators() {
        return initializeChildProfileGenerators();
    }
}
