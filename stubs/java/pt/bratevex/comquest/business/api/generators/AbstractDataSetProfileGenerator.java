// Stand-in for the host platform's AbstractDataSetProfileGenerator: yields, for a profile instance, the rows of a dataset that match it.
package pt.bratevex.comquest.business.api.generators;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.api.interfaces.IProfile;
import pt.bratevex.comquest.business.api.interfaces.IProfileGeneratorAccount;
import pt.bratevex.comquest.business.api.interfaces.IProfileGenerator;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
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

    public String getSurveyInstanceIdentifier(IBeanAttributes row, String titleTemplate) {
        return TemplateUtils.parseTemplateLine(titleTemplate != null ? titleTemplate : getTitleTemplateDefault(), row);
    }
}
