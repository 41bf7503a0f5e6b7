/*
 * Checks whether the current teacher account passes a filter: a query on the subclass's data set
 * is pinned to the account's employee code and narrowed by the filter's parameter values, both
 * qualified with "dt.", and then counted. Unlike the candidate base, it is bound to
 * AbstractSiGESProfile.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.docente;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.api.objects.FilterParameter;
import pt.bratevex.comquest.business.implementations.siges.filters.AbstractSiGESProfileFilter;
import pt.bratevex.comquest.business.implementations.siges.profiles.AbstractSiGESProfile;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileDocente;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

public abstract class AbstractProfileFilterDocente extends
		AbstractSiGESProfileFilter<AbstractSiGESProfile> {

	@Override
	public Boolean isValid() throws DefinitionClassNotAnnotated, SQLException,
			PropertyVetoException, DataSetException, ConfigurationException {
		Query<GenericBeanAttributes> dataSet =  getDataSet().query();
		// The "dt." prefix means every data set used here must expose the teacher's rows under
		// alias dt.
		dataSet.equals("dt."+ProfileDocente.CD_FUNCIONARIO, this.getProfileAccount().getParameter(ProfileDocente.CD_FUNCIONARIO));
		FilterParameter.applyFilterParametersToQuery(dataSet, this.getParameterValues(), "dt." );
		// One or more rows pass; zero rows fail.
		return (dataSet.count() > 0);
	}

}
