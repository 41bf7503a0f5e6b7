/*
 * Candidate-profile filter for the "candidatoInstituicaoProveniencia" id. It binds the filter to a
 * CandidatosDataSet built from the profile account and declares a single parameter key. The rest
 * of its behaviour is inherited from AbstractProfileFilterCandidato.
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

@FilterDefinition(id = "candidatoInstituicaoProveniencia", profile = "candidato", description = "Filtro por candidato com a instituição de proveniencia")
public abstract class ProfileFilterCandidatoInstituicaoProveniencia extends AbstractProfileFilterCandidato {

	/**
	 * The key string ends in _m23, which the field name lacks; callers see only the string, so
	 * renaming the field leaves the key unchanged.
	 */
	public static String CD_INST_PROV = "cd_inst_prov_m23";
	
	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException {
		return new CandidatosDataSet(getProfileAccount());
	}

	/**
	 * Returns a new one-element list per call, so a caller may modify it freely.
	 */
	@Override
	public List<String> getParameterKeys() {
		
		List<String> keys = new ArrayList<String>();
		
		keys.add(CD_INST_PROV);
		
		return keys;
	}	
}
