/*
 * Candidate-profile filter for the "candidatoAnoLectivo" id. It binds the filter to a
 * CandidatosDataSet built from the profile account and declares one parameter key, cd_lectivo.
 * Everything else comes from AbstractProfileFilterCandidato.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.candidato;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.CandidatosDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;

@FilterDefinition(id = "candidatoAnoLectivo", profile = "candidato", description = "Filtro por candidatura em ano lectivo")
public abstract class ProfileFilterCandidatoAnoLectivo extends AbstractProfileFilterCandidato {

	/**
	 * Callers receive this string value as the parameter name, not the field name.
	 */
	public static String CD_LECTIVO = "cd_lectivo";
	
	/**
	 * Builds a new CandidatosDataSet on every call, so no data set instance is shared between
	 * calls.
	 */
	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException {
		return new CandidatosDataSet(getProfileAccount());
	}

	/**
	 * Returns a fresh one-element list each time, so a caller may change it without affecting
	 * later calls.
	 */
	@Override
	public List<String> getParameterKeys() {
		
		List<String> keys = new ArrayList<String>();
		
		keys.add(CD_LECTIVO);
		
		return keys;
	}	
}
