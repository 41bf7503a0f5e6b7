/*
 * Supplies the "listaAnosLectivosDocente" list for the teacher profile. It queries the
 * teacher-subject-class dataset for the teacher's rows and reduces them to distinct academic-year
 * code and label pairs, returned as a code-to-label map with the largest year code first.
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
		 id 				= "listaAnosLectivosDocente"		,
		 description 		= "Lista de anos lectivos leccionados pelo docente"		,
		 scope 				= LOVScope.PROFILE	,
		 scopeEntityId 		= "docente" 
)
public class LOVDocentesAnosLectivos extends AbstractSiGESLOVProfile<ProfileDocente> {

	@Override
	public Map<String, String> internalGetItems(String language) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		
		DocentesCadeirasTurmaDataSet ds = new DocentesCadeirasTurmaDataSet(this.getProfile());
		Query<GenericBeanAttributes> query = ds.query();
		// The teacher code is matched against the profile's employee-number parameter. If that
		// parameter is missing or different, the list comes back with other rows or none.
		query.equals(ProfileDocente.CD_DOCENTE, this.getProfile().getParameter(ProfileDocente.CD_FUNCIONARIO));
		// A teacher has many class rows per year. Distinct over the two fields below leaves one
		// row per year, for example ten classes in one year give one entry.
		query.setDistinct(true);
		query.addFields("cd_lectivo, ano_lectivo_formatado");
		query.sortBy("cd_lectivo", SortMode.DESCENDING);
		
		return convertToMap(query.asList(), "cd_lectivo", "ano_lectivo_formatado");
	}
	
}
