/*
 * Gives keyed access to rows of the turma table. The constructor takes the columns of cse.t_turma,
 * prefixes them with the alias t and hands the select to OracleDataSet. get narrows a fresh
 * query() to one row by a four-part key. Building the query requires a live database connection
 * from the profile.
 */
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
 * Datasets for the Turma table
 */
public class TurmasUCDataSet extends OracleDataSet {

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
    public TurmasUCDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
        // The ID comes from stack frame 1, normally this constructor, so it is this class's fully
        // qualified name. The null argument adds no calculated fields.
        super(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), profile.getDatabaseDatasource(), getTurmaQuery(Thread.currentThread().getStackTrace()[1].getClassName(), profile, null));
    }

    /**
     * Static so that it can run in the super(...) arguments. The alias t given to
     * addAliasToFieldNames and the alias in "from turma t" must stay identical.
     */
    protected static String getTurmaQuery(String dataSetClassID, AbstractSiGESProfile profile, Map<String, String> calcFields) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
        //Keep a list of all fields to check for duplications
        List<String> allFields = new ArrayList<>();
        //Add TurmaFields
        List<String> turmaFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), 
                "cse.t_turma",TurmasUCDataSet.class.getSimpleName(), allFields);
        
        allFields.addAll(turmaFields);
        
        //Add table alias
        turmaFields = addAliasToFieldNames(dataSetClassID, turmaFields, "t");
        
        //Generate query

        String query = "select " + CollectionUtils.listToCommaSeparatedString(turmaFields) + getCalcFieldsSelectQueryPart(calcFields) + 
                " from turma t";        
        return query;
    }
    
    @Override
    public GenericBeanAttributes get(String id) throws DataSetException {
        Query<GenericBeanAttributes> query = query();
        //id is composed by CD_LECTIVO, CD_DURACAO, CD_DISCIP, CD_TURMA
        String keys[] = id.split(":");
        // The key order differs from the other datasets: lectivo, duracao, discip, turma. For
        // example "2020:S1:500:T1" filters CD_TURMA on T1. An id with fewer than four
        // colon-separated parts, counting trailing empty ones, which split drops, throws
        // ArrayIndexOutOfBoundsException.
        query.addFilter(new Filter("CD_LECTIVO", FilterType.EQUALS, keys[0]));
        query.addFilter(new Filter("CD_DURACAO", FilterType.EQUALS, keys[1]));
        query.addFilter(new Filter("CD_DISCIP", FilterType.EQUALS, keys[2]));
        query.addFilter(new Filter("CD_TURMA", FilterType.EQUALS, keys[3]));
        return query.singleValue();
    }
}
