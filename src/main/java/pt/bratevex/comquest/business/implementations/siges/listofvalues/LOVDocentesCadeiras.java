/*
 * Supplies the "listaCadeirasDocente" list for the teacher profile. It reads the
 * teacher-subject-class dataset, keeps the teacher's rows, and returns distinct subject code and
 * name pairs as a code-to-name map ordered by name.
 */
package pt.bratevex.comquest.business.implementations.siges.listofvalues;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.Map;

import pt.bratevex.comquest.business.api.annotations.LOVDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.api.objects.LOVScope;
import pt.bratevex.comquest.business.implementations.siges.model.DocentesCadeirasTurmaDataSet;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileDocente;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.dataset.SortMode;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@LOVDefinition(
		 id 				= "listaCadeirasDocente"	,
		 description 		= "Lista de cadeiras já leccionadas pelo docente",
		 scope 				= LOVScope.PROFILE	,
		 scopeEntityId 		= "docente" 
)
public class LOVDocentesCadeiras extends AbstractSiGESLOVProfile<ProfileDocente> {

	@Override
	public Map<String, String> internalGetItems(String language) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {

		DocentesCadeirasTurmaDataSet ds = new DocentesCadeirasTurmaDataSet(this.getProfile());
		Query<GenericBeanAttributes> query = ds.query();
		// The teacher column is compared with the profile's employee-number parameter, not with a
		// teacher parameter, so that parameter must hold the teacher's code.
		query.equals(ProfileDocente.CD_DOCENTE, this.getProfile().getParameter(ProfileDocente.CD_FUNCIONARIO));		
		query.setDistinct(true);
		// The two fields go in one comma-separated string. Together with distinct, a subject
		// taught in many classes or years appears once.
		query.addFields("cd_discip, ds_discip");
		query.sortBy("ds_discip", SortMode.DESCENDING);
		
		// Keys are cd_discip and labels ds_discip, in descending name order from the query.
		return convertToMap(query.asList(), "cd_discip", "ds_discip");
	}
	
}
