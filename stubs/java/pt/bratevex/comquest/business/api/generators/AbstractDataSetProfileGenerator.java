// Stand-in for the host platform's AbstractDataSetProfileGenerator: yields, for a profile instance, the rows of a dataset that match it.
package pt.bratevex.comquest.business.api.generators;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.api.interfaces.IProfile;
import pt.bratevex.comquest.business.api.interfaces.IProfileGeneratorAccount;
import pt.bratevex.comquest.business.api.interfaces.IProfileInstance;
import pt.bratevex.comquest.business.api.interfaces.IProfileGenerator;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.dif.utils.templates.TemplateUtils;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

public abstract class AbstractDataSetProfileGenerator<P extends IProfile<? extends IBeanAttributes>> implements
        IProfileGeneratorAccount<GenericBeanAttributes, P, GenericBeanAttributes> {

    private P profileAccount;

    protected abstract Map<String, String> getGeneratorQueryProfileAttributeMatch();

    public abstract String getSurveyInstanceBusinessData(IBeanAttributes row);

    public abstract String getSurveyInstanceBusinessKey(IBeanAttributes row);

    public abstract List<String> getSurveyInstanceBusinessKeyIDs();

    public abstract String getTitleTemplateDefault();

    protected abstract List<Class<? extends IProfileGenerator<? extends IBeanAttributes, ? extends IProfile<? extends IBeanAttributes>, ? extends IBeanAttributes>>> initializeChildProfileGenerators();

    protected abstract OracleDataSet initializeNewDataSet() throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException,
            DataSetException, ConfigurationException;

    public abstract boolean isActive() throws ConfigurationException;

    protected P getProfileAccount() {
        return profileAccount;
    }

    public void setProfileAccount(P profileAccount) {
        this.profileAccount = profileAccount;
    }

    public void setParameterList(String parameterList) {
    }

    /**
     * The dataset's rows whose columns (the values of getGeneratorQueryProfileAttributeMatch) equal the attributes (its keys) of the
     * parent generator's row, or else of the profile instance's parameters; an attribute neither has is not matched.
     */
    public List<GenericBeanAttributes> getBusinessInstances(IBeanAttributes parent) throws DefinitionClassNotAnnotated, SQLException,
            PropertyVetoException, DataSetException {
        Query<GenericBeanAttributes> query = initializeNewDataSet().query();
        for (Map.Entry<String, String> match : getGeneratorQueryProfileAttributeMatch().entrySet()) {
            String value = parent == null ? null : parent.getAttributeAsString(match.getKey());
            if (value == null) {
                value = ((IProfileInstance<?>) profileAccount).getParameter(match.getKey());
            }
            if (value != null) {
                query.equals(match.getValue(), value);
            }
        }
        return query.asList();
    }

    public List<Class<? extends IProfileGenerator<? extends IBeanAttributes, ? extends IProfile<? extends IBeanAttributes>, ? extends IBeanAttributes>>> getChildProfileGenerators() {
        return initializeChildProfileGenerators();
    }

    public String getSurveyInstanceIdentifier(IBeanAttributes row, String titleTemplate) {
        return TemplateUtils.parseTemplateLine(titleTemplate != null ? titleTemplate : getTitleTemplateDefault(), row);
    }
}
