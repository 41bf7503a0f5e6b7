/*
 * Supplies the "listaCadeirasAluno" list for the student profile. It reads the enrolments dataset
 * for this profile, filtered on the profile's course and student codes, and reduces it to distinct
 * subject code and name pairs, returned as a code-to-name map.
 */
package pt.bratevex.comquest.business.implementations.siges.listofvalues;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.Map;

import pt.bratevex.comquest.business.api.annotations.LOVDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.api.objects.LOVScope;
import pt.bratevex.comquest.business.implementations.siges.model.AlunosInscricoesDataSet;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileAluno;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.dataset.SortMode;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@LOVDefinition(
		 id 				= "listaCadeirasAluno"	,
		 description 		= "Lista de cadeiras já frequentados pelo aluno",
		 scope 				= LOVScope.PROFILE	,
		 scopeEntityId 		= "aluno" 
)
public class LOVAlunosCadeiras extends AbstractSiGESLOVProfile<ProfileAluno> {

	@Override
	public Map<String, String> internalGetItems(String language) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {

		AlunosInscricoesDataSet ds = new AlunosInscricoesDataSet(this.getProfile());
		Query<GenericBeanAttributes> query = ds.query();
		// The course and student values both come from the profile, so other students' enrolments
		// never reach the list.
		query.equals(ProfileAluno.CD_CURSO, this.getProfile().getParameter(ProfileAluno.CD_CURSO));
		query.equals(ProfileAluno.CD_ALUNO, this.getProfile().getParameter(ProfileAluno.CD_ALUNO));
		
		// Distinct applies to the two fields added next. A subject with several enrolments, for
		// example in two years, still gives a single cd_discip and ds_discip pair.
		query.setDistinct(true);
		query.addFields("cd_discip, ds_discip");
		// Sorting is by subject name, descending, not by code.
		query.sortBy("ds_discip", SortMode.DESCENDING);
		
		return convertToMap(query.asList(), "cd_discip", "ds_discip");
	}
	
}
