/*
 * Exposes teacher positions as a dataset: each cargo row joined with its cargo_inst rows and the
 * tbcargo entry for its position code. At construction, the select list is built from the live
 * column names of csp.t_cargo and csp.t_cargo_inst, read through the profile's connection. Two
 * description calc fields follow, and these are also registered on the instance. get finds a row
 * by a colon-joined four-part key.
 */
package pt.bratevex.comquest.business.implementations.siges.model;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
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

public class DocentesCargo extends OracleDataSet {

    /**
     * The descriptions come from database functions applied to the institution code of cargo_inst
     * and the position code of cargo. They use the aliases ci and c from the from clause.
     */
    static Map<String, String> customCalcFields = new HashMap<String, String>();

    static{
        customCalcFields = new HashMap<String, String>();
        customCalcFields.put("ds_instituic", "calc.DEVOLVE_DS_INSTITUIC(ci.cd_instituic)");
        customCalcFields.put("ds_cargo", "manu_csp.DEVOLVE_DS_TBCARGO(c.cd_cargo)");
    }
            
    public DocentesCargo(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
        super(
                profile.getDatabaseURL(),
                profile.getDatabaseUserName(),
                profile.getDatabasePassword(),
                profile.getDatabaseDatasource(),
                DocentesCargo.getCargosDocentesQuery(
                        Thread.currentThread().getStackTrace()[1].getClassName(),
                        profile, 
                        customCalcFields
                )
        );
        this.setCalcFields(customCalcFields);
        
    }
    
    
    @Override
    public GenericBeanAttributes get(String id) throws DataSetException {
        
        Query<GenericBeanAttributes> query = this.query();
        // The key parts, in order, are cd_funcionario, cd_cargo, dt_inicio and cd_instituic, as in
        // "a:b:c:d". The date part is passed as the raw string taken from the key. Fewer than four
        // parts throw ArrayIndexOutOfBoundsException.
        String[] keys = id.split(":");
        query.addFilter(new Filter("cd_funcionario", FilterType.EQUALS, keys[0]));
        query.addFilter(new Filter("cd_cargo", FilterType.EQUALS, keys[1]));
        query.addFilter(new Filter("dt_inicio", FilterType.EQUALS, keys[2]));
        query.addFilter(new Filter("cd_instituic", FilterType.EQUALS, keys[3]));
        return query.singleValue();
    }
    
    protected static String getCargosDocentesQuery(String dataSetClassID, AbstractSiGESProfile profile, Map<String, String> calcFields) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
         
        // Collects the names already read. The cargo columns are added before the cargo_inst
        // lookup, so that lookup receives them.
        List<String> allFields = new ArrayList<String>();
        List<String> cargoFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), "csp.t_cargo", DocentesCargo.class.getSimpleName(), allFields);
        allFields.addAll(cargoFields);
        
        List<String> cargoInstituicFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), "csp.t_cargo_inst", DocentesCargo.class.getSimpleName(), allFields);
        allFields.addAll(cargoInstituicFields);
                
        // The aliases c and ci match the ones the from clause gives cargo and cargo_inst.
        cargoFields = addAliasToFieldNames(dataSetClassID, cargoFields, "c");
        cargoInstituicFields = addAliasToFieldNames(dataSetClassID, cargoInstituicFields, "ci");
        
        // All three joins are inner joins. A position appears only when at least one cargo_inst
        // row points to it through id_cargo and tbcargo has an entry for its cd_cargo. A position
        // with several cargo_inst rows appears once for each of them.
        String query = "select " + CollectionUtils.listToCommaSeparatedString(cargoFields) + 
                ","+CollectionUtils.listToCommaSeparatedString(cargoInstituicFields) + getCalcFieldsSelectQueryPart(customCalcFields) +" from cargo c, cargo_inst ci, tbcargo tbc "
                + "where ci.id_cargo = c.id and tbc.cd_cargo = c.cd_cargo";
                
        return query;
    }
    
}
