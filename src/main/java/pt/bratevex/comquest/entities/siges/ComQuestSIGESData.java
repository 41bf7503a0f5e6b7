/*
 * Answers the instituicoes AJAX request with a combo-box JSON response over an
 * InstituicoesDataSet. The dataset reads from the database whose URL, credentials and datasource
 * come from the SIGES integrator instance of the requested account. It follows the same steps as
 * the ADOC proxy and shares its ComQuestSIGESDataService service.
 */
package pt.bratevex.comquest.entities.siges;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.ComQuestAPI;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.IntegratorSIGES;
import pt.bratevex.comquest.business.implementations.siges.model.InstituicoesDataSet;
import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.dem.annotations.parameter.Parameter;
import pt.bratevex.dif.dem.annotations.presentation.OnAJAX;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.dif.presentation.ajax.IJSONResponse;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseDataSetComboBox;
import pt.bratevex.utils.config.ConfigurationException;

@StageDefinition(name = "ComQuest SIGES data proxy", service = "ComQuestSIGESDataService")
public class ComQuestSIGESData {

	/**
	 * Bound as a Long, so it goes to getAccountInstance without parsing; if the parameter is never
	 * set, the null default is passed on as it is.
	 */
	@Parameter
	protected Long accountID;

	@OnAJAX("instituicoes")
	public IJSONResponse getInstituicoes()
			throws DataSetException, DefinitionClassNotAnnotated, SQLException,
		   PropertyVetoException, ConfigurationException {
		
		IntegratorSIGES integratorSIGES = (IntegratorSIGES) ComQuestAPI.getIntegrator("siges").getAccountInstance(accountID);

		JSONResponseDataSetComboBox<GenericBeanAttributes> response = 
				new JSONResponseDataSetComboBox<GenericBeanAttributes>(
						new InstituicoesDataSet(integratorSIGES.getDatabaseURL(), 
													 integratorSIGES.getDatabaseUserName(),
													 integratorSIGES.getDatabasePassword(),
													 integratorSIGES.getDatabaseDatasource()), 
												"ds_instituic");
		
		// Options are keyed by cd_instituic, while ds_instituic was given to the constructor.
		response.setKeyField("cd_instituic");

		return response;
	}
	
}
