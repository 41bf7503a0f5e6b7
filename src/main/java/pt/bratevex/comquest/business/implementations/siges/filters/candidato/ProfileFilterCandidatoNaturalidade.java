/*
 * Candidate-profile filter for the "candidatoNaturalidade" id. It binds the filter to a
 * CandidatosDataSet built from the profile account and exposes cd_natural as its only parameter
 * key. All other behaviour comes from AbstractProfileFilterCandidato.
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

@FilterDefinition(id = "candidatoNaturalidade", profile = "candidato", description = "Filtro por candidato com a naturalidade")
public abstract class ProfileFilterCandidatoNaturalidade extends AbstractProfileFilterCandidato {

	public static String CD_NATURAL = "cd_natural";
	
	/**
	 * Creates a new data set on every call rather than caching one.
	 */
	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException {
		return new CandidatosDataSet(getProfileAccount());
	}

	/**
	 * Builds a new single-key list on each call, so callers can alter it without side effects.
	 */
	@Override
	public List<String> getParameterKeys() {
		
		List<String> keys = new ArrayList<String>();
		
		keys.add(CD_NATURAL);
		
		return keys;
	}	
}
