/*
 * Gives keyed access to rows of turmas_turdis. The constructor reads the column list of
 * cse.t_turmas_turdis, prefixes it with the alias tud and passes the resulting select to
 * OracleDataSet. get builds on a fresh query(): it adds one equality filter for each of six key
 * parts and returns the single matching row. The column lookup runs through the profile's
 * connection settings before the object exists.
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
 * Datasets for the Turmas and TurmaUnica
 */
public class TurmasTurmaUnicaDataSet extends OracleDataSet {
    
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
    public TurmasTurmaUnicaDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
        // Stack frame 1 is normally this constructor, so the dataset ID is this class's fully
        // qualified name. Passing null for calcFields leaves the select with table columns only.
        super(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), 
              profile.getDatabaseDatasource(), getTurmasTurmaUnicaQuery(Thread.currentThread().getStackTrace()[1].getClassName(), profile, null));
    }

    /**
     * Static because it is called inside super(...). The tud prefix added to the columns must
     * match the alias in the FROM clause, or the select names a table alias that does not exist.
     */
    protected static String getTurmasTurmaUnicaQuery(String dataSetClassID, AbstractSiGESProfile profile, Map<String, String> calcFields) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
        //Keep a list of all fields to check for duplications
        List<String> allFields = new ArrayList<>();
        //Add TurmasUnica fields
        List<String> turmasTurmaUnicaFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), 
                profile.getDatabasePassword(), "cse.t_turmas_turdis",TurmasTurmaUnicaDataSet.class.getSimpleName(), allFields);
        
        allFields.addAll(turmasTurmaUnicaFields);
        
        //Add table alias
        turmasTurmaUnicaFields = addAliasToFieldNames(dataSetClassID, turmasTurmaUnicaFields, "tud");
        
        //Generate query

        String query = "select " + CollectionUtils.listToCommaSeparatedString(turmasTurmaUnicaFields) + getCalcFieldsSelectQueryPart(calcFields) + 
                " from turmas_turdis tud";        
        return query;
    }
    
    @Override
    public GenericBeanAttributes get(String id) throws DataSetException {
        Query<GenericBeanAttributes> query = query();
        //id is composed by CD_LECTIVO, CD_CURSO, TURMA_UNICA, CD_DISCIP, TURMA, PERIODO
        String keys[] = id.split(":");
        // The id must split on ':' into at least six parts, ordered as in the comment above: for
        // example "2020:9119:U1:500:T1:S1" sets PERIODO to S1. Fewer parts throw
        // ArrayIndexOutOfBoundsException, and trailing empty parts count as missing because
        // String.split drops them.
        query.addFilter(new Filter("CD_LECTIVO", FilterType.EQUALS, keys[0]));
        query.addFilter(new Filter("CD_CURSO", FilterType.EQUALS, keys[1]));
        query.addFilter(new Filter("TURMA_UNICA", FilterType.EQUALS, keys[2]));
        query.addFilter(new Filter("CD_DISCIP", FilterType.EQUALS, keys[3]));
        query.addFilter(new Filter("TURMA", FilterType.EQUALS, keys[4]));
        query.addFilter(new Filter("PERIODO", FilterType.EQUALS, keys[5]));
        // Every filter has been added to this one query before it runs, so the row returned must
        // match all six key parts.
        return query.singleValue();
    }
}
