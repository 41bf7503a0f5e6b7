// Stand-in for the host platform's AbstractLOVProfileImpl: a list of values computed for one profile instance.
package pt.bratevex.comquest.business.api.impl;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.api.interfaces.ILOVInstance;
import pt.bratevex.comquest.business.api.interfaces.IProfile;
import pt.bratevex.comquest.business.api.interfaces.IProfileInstance;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

public abstract class AbstractLOVProfileImpl<B extends IBeanAttributes, P extends IProfile<B>> implements ILOVInstance {

    private IProfileInstance<B> profileInstance;

    public abstract ILOVInstance getInstance(IProfileInstance<B> profileInstance) throws InstantiationException, IllegalAccessException;

    public abstract boolean isActive() throws ConfigurationException;

    protected abstract Map<String, String> internalGetItems(String language) throws DefinitionClassNotAnnotated, SQLException,
            PropertyVetoException, DataSetException, ConfigurationException;

    public Map<String, String> getItems(String language) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException,
            DataSetException {
        return internalGetItems(language);
    }

    public void setProfileInstance(IProfileInstance<B> profileInstance) {
        this.profileInstance = profileInstance;
    }

    @SuppressWarnings("unchecked")
    public P getProfile() {
        return (P) profileInstance;
    }

    protected Map<String, String> convertToMap(List<B> records, String keyAttribute, String labelAttribute) {
        Map<String, String> result = new LinkedHashMap<String, String>();
        for (B record : records) {
            result.put(record.getAttributeAsString(keyAttribute), record.getAttributeAsString(labelAttribute));
        }
        return result;
    }
}
