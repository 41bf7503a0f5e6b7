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
import pt.bratevex.dif.utils.templates.TemplateUtils;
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
     * One business instance per answered instance of the named surveys: its business key pairs ("k:v") as attributes, with its
     * "business_key", "business_data" and "title"; kept when each matched attribute equals the profile instance's parameter.
     */
    public List<GenericBeanAttributes> getBusinessInstances(IBeanAttributes parent) {
        List<GenericBeanAttributes> result = new ArrayList<GenericBeanAttributes>();
        for (GenericBeanAttributes instance : getAnsweredInstances()) {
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

    @SuppressWarnings("unchecked")
    private List<GenericBeanAttributes> getAnsweredInstances() {
        List<GenericBeanAttributes> instances = new ArrayList<GenericBeanAttributes>();
        List<Object[]> rows = ComQuestFactory.getSession()
                .createSQLQuery("select distinct si.business_key, si.business_data, si.title from comquest.survey_instance si, comquest.answer a "
                        + "where a.survey_instance_id = si.id and si.survey_id in (:surveys) order by si.business_key")
                .setParameterList("surveys", surveyIDs).list();

        for (Object[] row : rows) {
            GenericBeanAttributes instance = new GenericBeanAttributes();
            for (Map.Entry<String, String> pair : CollectionUtils.keyValueStringToMap(((String) row[0]).replace(':', '=')).entrySet()) {
                instance.setAttribute(pair.getKey(), pair.getValue());
            }
            instance.setAttribute("business_key", row[0]);
            instance.setAttribute("business_data", row[1]);
            instance.setAttribute("title", row[2]);
            instances.add(instance);
        }
        return instances;
    }

    public List<Class<? extends IProfileGenerator<? extends IBeanAttributes, ? extends IProfile<? extends IBeanAttributes>, ? extends IBeanAttributes>>> getChildProfileGenerators() {
        return initializeChildProfileGenerators();
    }

    /** The answered instance's own business key. */
    public String getSurveyInstanceBusinessKey(IBeanAttributes businessInstance) {
        return businessInstance.getAttributeAsString("business_key");
    }

    /** The names in the business keys of the answered instances, in the order they first appear. */
    public List<String> getSurveyInstanceBusinessKeyIDs() {
        List<String> ids = new ArrayList<String>();
        for (GenericBeanAttributes instance : getAnsweredInstances()) {
            for (String id : CollectionUtils.keyValueStringToMap(instance.getAttributeAsString("business_key").replace(':', '=')).keySet()) {
                if (!ids.contains(id)) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    /** The answered instance's own business data. */
    public String getSurveyInstanceBusinessData(IBeanAttributes businessInstance) {
        return businessInstance.getAttributeAsString("business_data");
    }

    public String getTitleTemplateDefault() {
        return "${title}";
    }

    public String getSurveyInstanceIdentifier(IBeanAttributes businessInstance, String titleTemplate) {
        return TemplateUtils.parseTemplateLine(titleTemplate != null ? titleTemplate : getTitleTemplateDefault(), businessInstance);
    }
}
