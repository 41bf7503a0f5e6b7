/*
 * Builds an Oracle dataset that joins each student row with its course and its person record,
 * selecting every column of the three tables under the aliases a, c and i. The column lists are
 * read from cse.t_alunos, cse.t_cursos and siges.t_individuo, in that order, while the SQL is
 * built inside the constructor call before the superclass exists. Records are fetched by a course
 * and student key.
 */
package pt.bratevex.comquest.business.implementations.siges.model;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.profiles.AbstractSiGESProfile;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.config.ConfigurationException;

public class AlunosDataSet extends OracleDataSet {
	
	public AlunosDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		this(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), profile.getDatabaseDatasource());
	}
	
	/**
	 * 
	 * @param url Database url
	 * @param username Database username
	 * @param password Database password
	 * @param datasource Database datasource
	 * 
	 * @throws DefinitionClassNotAnnotated
	 * @throws SQLException
	 * @throws PropertyVetoException
	 * @throws DataSetException
	 * @throws ConfigurationException
	 */
	public AlunosDataSet(String url, String username, String password, String datasource) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		// getStackTrace()[1] is this constructor's frame, so the class ID is AlunosDataSet's own
		// name; the null map means the select has no calculated columns.
		super(url, username, password, datasource, getAlunosQuery(Thread.currentThread().getStackTrace()[1].getClassName(), url, username, password, null));
	}
	
	protected static String getAlunosQuery(String dataSetClassID, String url, String username, String password, Map<String, String> calcFields) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException {
		
		// allFields grows after each table lookup, so the cursos lookup receives the alunos
		// columns and the individuo lookup receives both; reordering the three blocks changes what
		// each lookup is given.
		List<String> allFields							 = new ArrayList<String>();
		List<String> alunosFields               		 = getTableFieldsWithoutDuplicates(url, username, password, "cse.t_alunos", AlunosDataSet.class.getSimpleName(), allFields);
					 allFields.addAll(alunosFields);
					 alunosFields                        = addAliasToFieldNames(dataSetClassID, alunosFields, "a");
		
		List<String> cursosFields       		         = getTableFieldsWithoutDuplicates(url, username, password, "cse.t_cursos", AlunosDataSet.class.getSimpleName(), allFields);
					 allFields.addAll(cursosFields);
					 cursosFields                        = addAliasToFieldNames(dataSetClassID, cursosFields, "c");
		
		List<String> individuoFields                     = getTableFieldsWithoutDuplicates(url, username, password, "siges.t_individuo", AlunosDataSet.class.getSimpleName(), allFields);
					 allFields.addAll(individuoFields);
					 individuoFields                     = addAliasToFieldNames(dataSetClassID, individuoFields, "i");
		
		
		// The where clause is an inner join written with commas: a student row appears only when
		// its cd_curso matches a course and its id_individuo matches a person. Distinct collapses
		// rows that come out identical across all selected columns.
		String query = "select distinct " + CollectionUtils.listToCommaSeparatedString(alunosFields) + ", " + 
				                             CollectionUtils.listToCommaSeparatedString(cursosFields) + ", " +
				                             CollectionUtils.listToCommaSeparatedString(individuoFields) + 
				                             getCalcFieldsSelectQueryPart(calcFields)+
				                            " from alunos a, cursos c, individuo i where c.cd_curso = a.cd_curso and i.id_individuo = a.id_individuo";
		
		return query;
	}
	
	/**
	 * Retrieves one record specified by the id.
	 * @param id the primary key
	 * @return the record
	 */
	@Override
	public GenericBeanAttributes get(String id) throws DataSetException {
		Query<GenericBeanAttributes> query = query();
		
		// Key format is cd_curso:cd_aluno, e.g. "44:1201" gives the filters cd_curso = 44 and
		// cd_aluno = 1201; a key without a colon throws ArrayIndexOutOfBoundsException.
		String[] keys = id.split(":");

		query.addFilter(new Filter("cd_curso", FilterType.EQUALS, keys[0]));
		query.addFilter(new Filter("cd_aluno", FilterType.EQUALS, keys[1]));
		
		return query.singleValue();
	}
	
}
