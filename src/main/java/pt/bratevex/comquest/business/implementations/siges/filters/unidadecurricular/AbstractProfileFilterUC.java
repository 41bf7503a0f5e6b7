/*
 * Base for uc profile filters: isValid counts rows of a subclass's data set after restricting them
 * to the account's curricular unit and then to the filter's parameter values, returning true for a
 * count of one or more.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.unidadecurricular;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.api.objects.FilterParameter;
import pt.bratevex.comquest.business.implementations.siges.filters.AbstractSiGESProfileFilter;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileUC;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

public abstract class AbstractProfileFilterUC extends AbstractSiGESProfileFilter<ProfileUC> {

	public Boolean isValid() throws DefinitionClassNotAnnotated, 
									SQLException, 
									PropertyVetoException, 
									DataSetException, 
									ConfigurationException {
		
		Query<GenericBeanAttributes> query = getDataSet().query();
		// One constant names both the column and the account parameter, so each data set used here
		// must expose that column.
		query.equals(ProfileUC.CD_DISCIP, getProfileAccount().getParameter(ProfileUC.CD_DISCIP));
		FilterParameter.applyFilterParametersToQuery(query, getParameterValues());
		return query.count() > 0;
	}
}
