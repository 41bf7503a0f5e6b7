/*
 * Exposes each study-plan discipline row joined with its attribute rows as an Oracle dataset built
 * from a SiGES profile. The static builder reads column names for cse.t_plandisc and
 * cse.t_plandisc_atrib from metadata, aliases them with pd and pda, and joins the two tables on
 * four shared columns. get narrows the result to one row by a five-part key.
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

public class PlanoEstudosAtribDataSet extends OracleDataSet {

	public PlanoEstudosAtribDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException,
			PropertyVetoException, DataSetException, ConfigurationException {
		// Arguments to super() cannot touch this, so the SQL is built statically. Frame 1 of the
		// stack trace is this constructor, making the class ID this class's qualified name.
		super(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(),
				profile.getDatabaseDatasource(), getPlanoEstudosQuery(Thread.currentThread().getStackTrace()[1].getClassName(), profile, null));
	}

	protected static String getPlanoEstudosQuery(String dataSetClassID, AbstractSiGESProfile profile, Map<String, String> calcFields) throws DefinitionClassNotAnnotated,
			SQLException, PropertyVetoException, DataSetException, ConfigurationException {
		List<String> allFields = new ArrayList<String>();
		// plandisc is read first, with an empty allFields, so its columns are listed first in the
		// select.
		List<String> planDiscFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(),
				"cse.t_plandisc", PlanoEstudosAtribDataSet.class.getSimpleName(), allFields);
		allFields.addAll(planDiscFields);
		// By this point allFields holds the plandisc names, so the attribute lookup knows which
		// names are already taken. Swapping the two lookups would change which table's columns are
		// passed on first.
		List<String> planDiscAtribFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(),
				"cse.t_plandisc_atrib", PlanoEstudosAtribDataSet.class.getSimpleName(), allFields);
		allFields.addAll(planDiscAtribFields);
		// The aliasing happens after both lookups have fed allFields, so allFields holds the names
		// as returned by the metadata and not the aliased forms.
		planDiscFields = addAliasToFieldNames(dataSetClassID, planDiscFields, "pd");
		planDiscAtribFields = addAliasToFieldNames(dataSetClassID, planDiscAtribFields, "pda");
		// An inner join on cd_curso, cd_plano, cd_ramo and cd_discip. Plandisc rows with no
		// attribute row are left out, and a plandisc row repeats once per matching attribute row.
		String query = "select " + CollectionUtils.listToCommaSeparatedString(planDiscFields) + ", "
				+ CollectionUtils.listToCommaSeparatedString(planDiscAtribFields) + getCalcFieldsSelectQueryPart(calcFields)
				+ " from plandisc_atrib pda, plandisc pd where pda.cd_curso = pd.cd_curso and pda.cd_plano = pd.cd_plano and pda.cd_ramo = pd.cd_ramo and pda.cd_discip = pd.cd_discip";
		return query;
	}

	@Override
	public GenericBeanAttributes get(String id) throws DataSetException {
		Query<GenericBeanAttributes> query = query();
		// The parts follow this filter order: "20:1:0:99:3" filters CD_CURSO = 20, CD_PLANO = 1,
		// CD_RAMO = 0, CD_DISCIP = 99, CD_PESPECIAL = 3. Fewer than five non-empty trailing parts
		// throw ArrayIndexOutOfBoundsException.
		String[] keys = id.split(":");
		query.addFilter(new Filter("CD_CURSO", FilterType.EQUALS, keys[0]));
		query.addFilter(new Filter("CD_PLANO", FilterType.EQUALS, keys[1]));
		query.addFilter(new Filter("CD_RAMO", FilterType.EQUALS, keys[2]));
		query.addFilter(new Filter("CD_DISCIP", FilterType.EQUALS, keys[3]));
		query.addFilter(new Filter("CD_PESPECIAL", FilterType.EQUALS, keys[4]));
		return query.singleValue();
	}

}
