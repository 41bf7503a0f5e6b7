// Stand-in for the host platform's IProfileGeneratorAccount: a generator taken for one profile instance.
package pt.bratevex.comquest.business.api.interfaces;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.List;

import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.utils.common.IBeanAttributes;

public interface IProfileGeneratorAccount<A extends IBeanAttributes, P extends IProfile<? extends IBeanAttributes>, B extends IBeanAttributes> extends
        IProfileGenerator<A, P, B> {

    void setProfileAccount(P profileAccount);

    void setParameterList(String parameterList);

    /** The business instances for the profile instance, matched also on the parent generator's row when there is one. */
    List<B> getBusinessInstances(IBeanAttributes parent) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException;

    List<Class<? extends IProfileGenerator<? extends IBeanAttributes, ? extends IProfile<? extends IBeanAttributes>, ? extends IBeanAttributes>>> getChildProfileGenerators();

    /** The survey instance's business key for a business instance: "name:value" pairs, comma separated. */
    String getSurveyInstanceBusinessKey(IBeanAttributes businessInstance);

    /** The names of the business key's pairs, in the key's order. */
    List<String> getSurveyInstanceBusinessKeyIDs();

    /** The survey instance's business data for a business instance: "name=value" pairs, comma separated. */
    String getSurveyInstanceBusinessData(IBeanAttributes businessInstance);

    /** The survey instance's title for a business instance: the template (or the generator's default) filled from it. */
    String getSurveyInstanceIdentifier(IBeanAttributes businessInstance, String titleTemplate);
}
