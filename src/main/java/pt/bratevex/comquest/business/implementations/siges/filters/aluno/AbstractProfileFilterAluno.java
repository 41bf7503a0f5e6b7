package pt.bratevex.comquest.business.implementations.siges.filters.aluno;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.api.objects.FilterParameter;
import pt.bratevex.comquest.business.implementations.siges.filters.AbstractSiGESProfileFilter;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileAluno;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

public abstract class AbstractProfileFilterAluno extends AbstractSiGESProfileFilter<ProfileAluno> 
{
    
    public AbstractProfileFilterAluno() 
    {
        super();
    }
    
    /**
     * The dataset query is limited to the account's course code and student code, and the
     * configured filter parameters are then applied. The account is valid when at least one row
     * matches.
     */
    public Boolean isValid() throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException 
    {

        Query<GenericBeanAttributes> query = getDataSet().query();
        query.equals(ProfileAluno.CD_CURSO, getProfileAccount().getParameter(ProfileAluno.CD_CURSO));
        query.equals(ProfileAluno.CD_ALUNO, getProfileAccount().getParameter(ProfileAluno.CD_ALUNO));
        FilterParameter.applyFilterParametersToQuery(query, getParameterValues());
        return query.count() > 0;
    }

}
