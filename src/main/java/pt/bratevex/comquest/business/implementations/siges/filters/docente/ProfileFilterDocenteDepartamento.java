/*
 * Docente-profile filter for the "docenteDepartamento" id. It binds the filter to a
 * DocentesDataSet built from the profile account and declares one parameter key. Joins and
 * validation are left to AbstractProfileFilterDocente.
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

@FilterDefinition(id = "docenteDepartamento", profile = "docente", description = "Docentes do departamento")
public abstract class ProfileFilterDocenteDepartamento extends AbstractProfileFilterDocente {

	/**
	 * The key value is cd_depart, not the field name; callers only ever receive this string.
	 */
	public static String CD_DEPARTAMENTO = "cd_depart";
	
	/**
	 * A new DocentesDataSet is built on every call.
	 */
	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException {
		return new DocentesDataSet(getProfileAccount());
	}

	/**
	 * Returns a fresh one-element list per call, safe for the caller to modify.
	 */
	@Override
	public List<String> getParameterKeys() {
		
		List<String> keys = new ArrayList<String>();
		
		keys.add(CD_DEPARTAMENTO);
		
		return keys;
	}	
}
