/*
 * Checks whether the current candidate account passes a filter: a query on the subclass's data set
 * is pinned to the account's year and candidate codes, narrowed by the filter's parameter values,
 * and counted. Subclasses supply the data set and any extra joins.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.candidato;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.api.objects.FilterParameter;
import pt.bratevex.comquest.business.implementations.siges.filters.AbstractSiGESProfileFilter;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileCandidato;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

public abstract class AbstractProfileFilterCandidato extends
		AbstractSiGESProfileFilter<ProfileCandidato> {

	@Override
	public Boolean isValid() throws DefinitionClassNotAnnotated, SQLException,
			PropertyVetoException, DataSetException, ConfigurationException {
		Query<GenericBeanAttributes> query =  getDataSet().query();
		// The same constant serves as column name and as profile parameter key, limiting rows to
		// this candidate in this year.
		query.equals(ProfileCandidato.CD_LECTIVO, this.getProfileAccount().getParameter(ProfileCandidato.CD_LECTIVO));
		query.equals(ProfileCandidato.CD_CANDIDATO, this.getProfileAccount().getParameter(ProfileCandidato.CD_CANDIDATO));
		FilterParameter.applyFilterParametersToQuery(query, this.getParameterValues());

		// Any match passes: 0 rows gives false, 1 or 4 rows give true.
		return (query.count() > 0);
		
	}

}
