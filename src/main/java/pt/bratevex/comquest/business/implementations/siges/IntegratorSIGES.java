/*
 * Registers the siges integrator, fills in fixed fallback database credentials when the account
 * configuration or the parent class gives none, and declares the parameter used to restrict user
 * access.
 */
package pt.bratevex.comquest.business.implementations.siges;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pt.bratevex.comquest.business.api.annotations.IntegratorDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.api.impl.AbstractIntegratorSQLDataSetProfiles;
import pt.bratevex.comquest.business.api.objects.ParameterDefintion;
import pt.bratevex.comquest.business.api.objects.ParameterType;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.utils.common.StringUtils;

@IntegratorDefinition(id = "siges", description = "SIGES Integrator")
public class IntegratorSIGES extends AbstractIntegratorSQLDataSetProfiles {

    public static final String DEFAULT_SIGES_PASS = "CHANGE_ME";
    public static final String DEFAULT_SIGES_USER = "dif";
    @Override
    protected Map<String, String> getConfigurations(Long accountId) throws DefinitionClassNotAnnotated,
                                                                    DataSetException {
        // Only DB_USER and DB_PASS are changed. Every other entry of the parent's configuration
        // map is returned as is.
        Map<String, String> result = super.getConfigurations(accountId);
        //Mudar defaults
        
        result.put(DB_USER, StringUtils.nvl(result.get(DB_USER), DEFAULT_SIGES_USER));
        
        result.put(DB_PASS, StringUtils.nvl(result.get(DB_PASS), DEFAULT_SIGES_PASS));
        return result;
    }

    @Override
    public String getDatabasePassword() throws DefinitionClassNotAnnotated, DataSetException {
        // The parent getter is called once for the null check and again for the result.
        return super.getDatabasePassword()==null? DEFAULT_SIGES_PASS: super.getDatabasePassword();
    }

    @Override
    public String getDatabaseUserName() throws DefinitionClassNotAnnotated, DataSetException {
        return super.getDatabaseUserName()==null? DEFAULT_SIGES_USER: super.getDatabaseUserName();
    }

    /**
     * Declares one numeric parameter, cd_instituic, whose list of values is loaded through the
     * instituicoes event of ComQuestSIGESData.
     */
    public List<ParameterDefintion> getRestrictUserAccessParams() {
        List<ParameterDefintion> list = new ArrayList<ParameterDefintion>();
        ParameterDefintion parameter = new ParameterDefintion("cd_instituic",
            "Código de instituição", ParameterType.NUMBER);
        parameter.setLovAjaxEvent("ComQuestSIGESData:instituicoes");
        list.add(parameter);
        return list;
    }
}
