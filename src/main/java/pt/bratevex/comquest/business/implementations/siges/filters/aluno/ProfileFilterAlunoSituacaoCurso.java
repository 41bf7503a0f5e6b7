/*
 * Defines an abstract "aluno" profile filter, id "alunoSituacao", that reads from an AlunosDataSet
 * for the profile account and takes one parameter, cd_situa_fin. It supplies no alias or join
 * override, so both are inherited from AbstractProfileFilterAluno as they are.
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

@FilterDefinition (id = "alunoSituacao", profile = "aluno", description = "Filtro por aluno na situacao")
public abstract class ProfileFilterAlunoSituacaoCurso extends AbstractProfileFilterAluno {

	// The key string is "cd_situa_fin", not the field's own name, so code matching parameters must
	// use this value.
	public static String	CD_SITUACAO_FINAL	= "cd_situa_fin";
	
	//#### CONSTRUCTORS ####
	
	public ProfileFilterAlunoSituacaoCurso() {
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
		List<String> keys = new ArrayList<String>();
		keys.add(CD_SITUACAO_FINAL);
		return keys;
	}

}
