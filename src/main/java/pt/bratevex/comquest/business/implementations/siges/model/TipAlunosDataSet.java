/*
 * Gives keyed access to student-type rows. The constructor reads the column list of
 * cse.t_tipaluno, prefixes each column with the alias ta and hands the finished select to
 * OracleDataSet. get later starts a fresh query() on that select, adds one equality filter for
 * each part of a composite key and returns its single row. getTipAlunosQuery reaches the database
 * through the profile's URL and credentials before the object exists.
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
 * Datasets for the TipAluno table (CD_LECTIVO, CD_CURSO, CD_ALUNO, CD_DURACAO, CD_TIP_ALU) 
 */
public class TipAlunosDataSet extends OracleDataSet {
    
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
    public TipAlunosDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
        // The dataset ID is the class name read from stack frame 1, which is normally the frame of
        // this constructor, so it names this class even when a subclass is being built. The null
        // argument means no calculated fields are added.
        super(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), 
              profile.getDatabaseDatasource(), getTipAlunosQuery(Thread.currentThread().getStackTrace()[1].getClassName(), profile, null));
    }

    /**
     * Must stay static, because Java allows only static calls in the arguments of super(...).
     * Columns are looked up under cse.t_tipaluno, while the FROM clause reads tipaluno as ta, so
     * the alias given to addAliasToFieldNames must match the one in the FROM text.
     */
    protected static String getTipAlunosQuery(String dataSetClassID, AbstractSiGESProfile profile, Map<String, String> calcFields) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
        //Keep a list of all fields to check for duplications
        List<String> allFields = new ArrayList<>();
        //Add TipAluno fields
        List<String> tipAlunoFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), 
                profile.getDatabasePassword(), "cse.t_tipaluno",TipAlunosDataSet.class.getSimpleName(), allFields);
        
        allFields.addAll(tipAlunoFields);
        
        //Add table alias
        tipAlunoFields = addAliasToFieldNames(dataSetClassID, tipAlunoFields, "ta");
        
        //Generate query

        String query = "select " + CollectionUtils.listToCommaSeparatedString(tipAlunoFields) + getCalcFieldsSelectQueryPart(calcFields) + 
                " from tipaluno ta";        
        return query;
    }
    
    @Override
    public GenericBeanAttributes get(String id) throws DataSetException {
        Query<GenericBeanAttributes> query = query();
        //id is composed by CD_LECTIVO, CD_CURSO, CD_ALUNO, CD_DURACAO, CD_TIP_ALU
        String keys[] = id.split(":");
        // The id needs at least five colon-separated parts in this order: for example
        // "201920:9119:1234:S1:N" gives CD_LECTIVO 201920 through CD_TIP_ALU N. Fewer parts throw
        // ArrayIndexOutOfBoundsException, and so do trailing empty parts, since String.split drops
        // them. Extra parts are ignored.
        query.addFilter(new Filter("CD_LECTIVO", FilterType.EQUALS, keys[0]));
        query.addFilter(new Filter("CD_CURSO", FilterType.EQUALS, keys[1]));
        query.addFilter(new Filter("CD_ALUNO", FilterType.EQUALS, keys[2]));
        query.addFilter(new Filter("CD_DURACAO", FilterType.EQUALS, keys[3]));
        query.addFilter(new Filter("CD_TIP_ALU", FilterType.EQUALS, keys[4]));
        return query.singleValue();
    }
}
