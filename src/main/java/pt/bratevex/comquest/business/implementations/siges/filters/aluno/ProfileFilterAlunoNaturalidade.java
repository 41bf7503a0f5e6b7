/*
 * Defines an abstract "aluno" profile filter, id "alunoNaturalidade", that reads from an
 * AlunosDataSet for the profile account and takes one parameter, cd_natural. It overrides neither
 * getTableAlias nor internalApplyValidationQueryJoins, so the alias and validation joins are
 * inherited unchanged from AbstractProfileFilterAluno.
 */
package pt.bratevex.comquest.business.implementations.siges.filters.aluno;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.AlunosDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;

@FilterDefinition (id = "alunoNaturalidade", profile = "aluno", description = "Filtro por aluno com a naturalidade")
public abstract class ProfileFilterAlunoNaturalidade extends AbstractProfileFilterAluno {
	
	public static String	CD_NATURAL	= "cd_natural";
	
	//#### CONSTRUCTORS ####
	
	public ProfileFilterAlunoNaturalidade() {
		super();
	}
	
	//#### METHODS ####
	
	@Override
	protected OracleDataSet getDataSet() throws DefinitionClassNotAnnotated, SQLException,
			PropertyVetoException, DataSetException {
		return new AlunosDataSet(this.getProfileAccount());
	}
	
	

	@Override
	public List<String> getParameterKeys() {
		// A new single-key list is built per call, so callers may modify it freely.
		List<String> keys = new ArrayList<String>();
		keys.add(CD_NATURAL);
		return keys;
	}

}
