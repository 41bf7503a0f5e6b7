/*
 * Answers the periodosAvaliacao AJAX request with a combo-box JSON response built over a
 * PeriodosAvaliacaoDataSet. The account ID parameter picks the SIGES integrator instance, and that
 * instance's database URL, user name, password and datasource go to the dataset, so each call
 * reads from the database set for that account.
 */
package pt.bratevex.comquest.entities.siges;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.ComQuestAPI;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.IntegratorSIGES;
import pt.bratevex.comquest.business.implementations.siges.model.PeriodosAvaliacaoDataSet;
import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.dem.annotations.parameter.Parameter;
import pt.bratevex.dif.dem.annotations.presentation.OnAJAX;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.dif.presentation.ajax.IJSONResponse;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseDataSetComboBox;
import pt.bratevex.utils.config.ConfigurationException;

@StageDefinition(name = "ComQuest ADOC data proxy", service = "ComQuestSIGESDataService")
public class ComQuestADOCData {

	/**
	 * Bound from the request as text and turned into a number on each call, so a missing or
	 * non-numeric value makes Long.parseLong throw NumberFormatException before any database
	 * access.
	 */
	@Parameter
	protected String accountID;

	@OnAJAX("periodosAvaliacao")
	public IJSONResponse getPeriodosAvaliacao()	throws DataSetException, DefinitionClassNotAnnotated, SQLException, 
		   PropertyVetoException, ConfigurationException {
		
		// The cast requires the "siges" integrator to return IntegratorSIGES instances; any other
		// type raises ClassCastException.
		IntegratorSIGES integratorSIGES = (IntegratorSIGES) ComQuestAPI.getIntegrator("siges").getAccountInstance(Long.parseLong(accountID));

		JSONResponseDataSetComboBox<GenericBeanAttributes> response = 
				new JSONResponseDataSetComboBox<GenericBeanAttributes>(
						new PeriodosAvaliacaoDataSet(integratorSIGES.getDatabaseURL(), 
													 integratorSIGES.getDatabaseUserName(),
													 integratorSIGES.getDatabasePassword(),
													 integratorSIGES.getDatabaseDatasource()), 
												"title");
		
		// Rows are keyed by their id column, while title was given to the constructor.
		response.setKeyField("id");

		return response;
	}
	
	
}
