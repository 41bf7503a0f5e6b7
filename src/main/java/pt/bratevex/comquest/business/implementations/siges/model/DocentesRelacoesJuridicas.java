/*
 * Builds an Oracle data set that joins legal-relationship rows with their lookup table, for the
 * teacher model. The constructor computes the SELECT statement from the profile's connection
 * settings and passes it to OracleDataSet. The static query builder collects the columns of both
 * tables and prefixes them with the aliases used in the FROM clause. get then narrows the data
 * set's base query to a single row by ID. Because the column lookups use the profile's
 * credentials, any of the declared exceptions can escape from construction.
 */
package pt.bratevex.comquest.business.implementations.siges.model;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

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
 * Representa as relacoes juridicas do docente
 */
public class DocentesRelacoesJuridicas extends OracleDataSet {

    /**
     * Index 1 of the stack trace is this constructor's own frame, so the ID passed is the
     * declaring class name even when a subclass is built. getClass() cannot be used here because
     * this is not available until super() returns.
     */
    public DocentesRelacoesJuridicas(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
        super(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), profile.getDatabaseDatasource(), getRelacoesJuridicasDocentesQuery(Thread.currentThread().getStackTrace()[1].getClassName(), profile));
    }

    /**
     * Column lookups run in a fixed order. t_reljur_func goes first and its columns are added to
     * allFields. t_tbreljuridica is then looked up with that list, so the second lookup sees the
     * first table's columns. Aliasing happens only after both lookups, so allFields holds only
     * unaliased names.
     */
    protected static String getRelacoesJuridicasDocentesQuery(String dataSetClassID, AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {

        List<String> allFields = new ArrayList<String>();

        List<String> relJuridFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), "csp.t_reljur_func", DocentesRelacoesJuridicas.class.getSimpleName(), allFields);
        allFields.addAll(relJuridFields);

        List<String> tbRelJuridFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), "csp.t_tbreljuridica", DocentesRelacoesJuridicas.class.getSimpleName(), allFields);
        allFields.addAll(tbRelJuridFields);

        relJuridFields = addAliasToFieldNames(dataSetClassID, relJuridFields, "rj");
        tbRelJuridFields = addAliasToFieldNames(dataSetClassID, tbRelJuridFields, "tbrj");

        // The WHERE clause is an inner join on cd_rel_juridica, so a relationship with no matching
        // lookup row is left out of the result.
        String query = "select " + CollectionUtils.listToCommaSeparatedString(relJuridFields) + ","
                + CollectionUtils.listToCommaSeparatedString(tbRelJuridFields)
                + " from reljur_func rj, tbreljuridica tbrj where rj.cd_rel_juridica = tbrj.cd_rel_juridica";

        return query;
    }

    @Override
    public GenericBeanAttributes get(String id) throws DataSetException {
        // A fresh query from this data set gets an equality filter on column ID, and singleValue
        // returns the one matching row.
        Query<GenericBeanAttributes> query = this.query();
        query.addFilter(new Filter("ID", FilterType.EQUALS, id));
        return query.singleValue();
    }

}
