/*
 * Supplies the "listaAnosLectivosAluno" list for the student profile. It reads the student history
 * dataset for this profile, keeps only rows for the profile's course and student codes, and turns
 * them into a code-to-label map of academic years, largest code first.
 */
package pt.bratevex.comquest.business.implementations.siges.listofvalues;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.Map;

import pt.bratevex.comquest.business.api.annotations.LOVDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.api.objects.LOVScope;
import pt.bratevex.comquest.business.implementations.siges.model.AlunosHistoricoDataSet;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileAluno;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.dataset.SortMode;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@LOVDefinition(
		 id 				= "listaAnosLectivosAluno"		,
		 description 		= "Lista de anos lectivos frequentados pelo aluno"		,
		 scope 				= LOVScope.PROFILE	,
		 scopeEntityId 		= "aluno" 
)
public class LOVAlunosAnosLectivos extends AbstractSiGESLOVProfile<ProfileAluno> {

	@Override
	public Map<String, String> internalGetItems(String language) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		
		AlunosHistoricoDataSet ds = new AlunosHistoricoDataSet(this.getProfile());
		Query<GenericBeanAttributes> query = ds.query();
		// Both filter values come from the profile's own parameters, so the list holds only the
		// history of the student and course behind this profile.
		query.equals(ProfileAluno.CD_CURSO, this.getProfile().getParameter(ProfileAluno.CD_CURSO));
		query.equals(ProfileAluno.CD_ALUNO, this.getProfile().getParameter(ProfileAluno.CD_ALUNO));
		query.sortBy("cd_lectivo", SortMode.DESCENDING);
		
		// Each row becomes an entry keyed by cd_lectivo and labelled with ano_lectivo_formatado.
		// No distinct is set, so rows with the same year share one key in the returned Map.
		return convertToMap(query.asList(), "cd_lectivo", "ano_lectivo_formatado");
	}
	
}
