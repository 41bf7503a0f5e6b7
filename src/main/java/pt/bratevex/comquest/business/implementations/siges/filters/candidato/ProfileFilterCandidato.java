/*
 * Candidate filter whose data set is CandidatosDataSet, built from the current profile account;
 * the base class does the key matching, parameter filtering and counting.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.candidato;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.CandidatosDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * profile="candidato" ties this filter to the candidate profile, which matches the
 * ProfileCandidato type the base class is bound to.
 */
@FilterDefinition(id = "candidato", profile="candidato", description = "Filtro por ano lectivo")
public class ProfileFilterCandidato extends AbstractProfileFilterCandidato {

	public static String	CD_LECTIVO	= "cd_lectivo";

	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated,
			SQLException, PropertyVetoException, DataSetException,
			ConfigurationException {
		// A new data set is built on each call.
		return new CandidatosDataSet(this.getProfileAccount());
	}

}
