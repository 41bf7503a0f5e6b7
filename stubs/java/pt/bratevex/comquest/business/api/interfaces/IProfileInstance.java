// Stand-in for the host platform's IProfileInstance: one member of a profile, for an account and a business key.
package pt.bratevex.comquest.business.api.interfaces;

import pt.bratevex.comquest.model.data.ProfileInstance;
import pt.bratevex.dif.controller.security.objects.IDIFUser;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.utils.common.IBeanAttributes;

public interface IProfileInstance<T extends IBeanAttributes> {

    String getParameter(String key);

    IDIFUser getUser() throws DataSetException;

    ProfileInstance getProfileInstanceCache() throws DataSetException;
}
