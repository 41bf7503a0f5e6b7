package pt.bratevex.comquest.business.implementations.siges.model;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.profiles.AbstractSiGESProfile;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * Datasets for the UCPorAnalise in Previna
 */
public class UCPorAnaliseSIPrevinaDataSet extends OracleDataSet {
    
    /**
     * Default constructor
     * 
     * @param profile
     * @throws DefinitionClassNotAnnotated
     * @throws SQLException
     * @throws PropertyVetoException
     * @throws DataSetException
     * @throws ConfigurationException
     */
    public UCPorAnaliseSIPrevinaDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
        // Stack frame 1 is the running constructor, so the ID is this class's full name even for a
        // subclass. The query is built statically because this cannot be used before super().
        super(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), 
              profile.getDatabaseDatasource(), getUCporAnaliseSIPrevinaQuery(Thread.currentThread().getStackTrace()[1].getClassName(), profile, null));
        
    }

    /**
     * Only analise_instance columns are selected. The inner joins drop instances with no analise,
     * level or sinalizacao row; distinct lists an instance once when its analise has several
     * levels.
     */
    protected static String getUCporAnaliseSIPrevinaQuery(String dataSetClassID, AbstractSiGESProfile profile, Map<String, String> calcFields) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
        //Keep a list of all fields to check for duplications
        List<String> allFields = new ArrayList<>();
        //Add AnaliseInstance fields
        List<String> analiseInstanceFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), 
                profile.getDatabasePassword(), "previna.t_analise_instance",UCPorAnaliseSIPrevinaDataSet.class.getSimpleName(), allFields);

        // Recorded so that any table added to this query later skips these column names.
        allFields.addAll(analiseInstanceFields);
        
        //Add table alias
        analiseInstanceFields = addAliasToFieldNames(dataSetClassID, analiseInstanceFields, "ai");
        
        //Generate query

        String query = "select distinct " + CollectionUtils.listToCommaSeparatedString(analiseInstanceFields) + getCalcFieldsSelectQueryPart(calcFields) + 
                " from analise_instance ai " + 
                " inner join analise ana ON ana.id = ai.analise_id " + 
                " inner join analise_nivel anaNiv ON ana.id = anaNiv.analise_id " + 
                " inner join tbnivel_sinalizacao niv ON anaNiv.nivel_sinalizacao_id = niv.id ";        
        return query;
    }
    
    @Override
    public GenericBeanAttributes get(String id) throws DataSetException {
        // The whole id is a single filter value and is not split on colons.
        Query<GenericBeanAttributes> query = query();
        //id is the CD_DISCIP
        query.addFilter(new Filter("cd_discip", FilterType.EQUALS, id));
        return query.singleValue();
    }
}
