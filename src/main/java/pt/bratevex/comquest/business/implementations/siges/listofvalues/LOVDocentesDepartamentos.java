/*
 * Supplies the "listaDepartamentos" list, scoped to the teacher profile. It reads the departments
 * dataset built for this profile and maps each department code to its description.
 */
package pt.bratevex.comquest.business.implementations.siges.listofvalues;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.Map;

import pt.bratevex.comquest.business.api.annotations.LOVDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.api.objects.LOVScope;
import pt.bratevex.comquest.business.implementations.siges.model.DepartamentosDataSet;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileDocente;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@LOVDefinition(
		 id 				= "listaDepartamentos"	,
		 description 		= "Lista de departamentos",
		 scope 				= LOVScope.PROFILE	,
		 scopeEntityId 		= "docente" 
)
public class LOVDocentesDepartamentos extends AbstractSiGESLOVProfile<ProfileDocente> {

	@Override
	public Map<String, String> internalGetItems(String language) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {

		DepartamentosDataSet ds = new DepartamentosDataSet(this.getProfile());
		// No filter or sort is added, so the list holds every row the dataset yields, whichever
		// teacher the profile belongs to. The profile is used only to build the dataset.
		Query<GenericBeanAttributes> query = ds.query();
		
		// Keys come from cd_depart and labels from ds_depart, one entry per row.
		return convertToMap(query.asList(), "cd_depart", "ds_depart");
	}
	
}
