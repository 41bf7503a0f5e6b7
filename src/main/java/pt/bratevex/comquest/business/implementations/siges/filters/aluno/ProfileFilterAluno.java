package pt.bratevex.comquest.business.implementations.siges.filters.aluno;

import java.beans.PropertyVetoException;
import java.sql.SQLException;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.model.AlunosDataSet;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;

/**
 * Filter for students
 *
 */
@FilterDefinition(id="aluno", profile="aluno", description="Filtros de Aluno")
public class ProfileFilterAluno extends AbstractProfileFilterAluno
{
	
	/**
	 * A new data set is built on every call and bound to the current account.
	 */
	@Override
	protected OracleDataSet getDataSet()
		throws DefinitionClassNotAnnotated,
				SQLException,
				PropertyVetoException,
				DataSetException
	{
		return new AlunosDataSet(getProfileAccount());
	}

}
