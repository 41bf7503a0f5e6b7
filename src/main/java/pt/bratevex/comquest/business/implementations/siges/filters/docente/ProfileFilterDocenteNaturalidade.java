/*
 * Docente-profile filter keyed by cd_natural over a DocentesDataSet built from the profile
 * account. It turns on validation by query but overrides no joins or table alias, so those come
 * from AbstractProfileFilterDocente.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.docente;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.DocentesDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;

@FilterDefinition(id = "docenteCurso", profile = "docente", description = "Filtro por aluno com a naturalidade")
public abstract class ProfileFilterDocenteNaturalidade extends AbstractProfileFilterDocente {

	public static String CD_NATURAL = "cd_natural";
	
	/**
	 * Creates a new DocentesDataSet on every call.
	 */
	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException {
		return new DocentesDataSet(getProfileAccount());
	}

	/**
	 * Returns a fresh single-key list each time.
	 */
	@Override
	public List<String> getParameterKeys() {
		
		List<String> keys = new ArrayList<String>();
		
		keys.add(CD_NATURAL);
		
		return keys;
	}	
	
	/**
	 * Always returns true. With no join override here, the validation query uses whatever the
	 * inherited join step supplies.
	 */
	@Override
	public boolean hasValidationByQuery() {
		return true;
	}
}
