/*
 * Builds a dataset over reg_docente rows grouped so that rows differing only in ID_REG_DOC,
 * REGISTER_ID or the two filter columns fold into one, joined with tbtipo_regencia and, by outer
 * join, with tbdiscip and cursos. Column lists are fetched from the database at construction
 * through getTableFieldsWithoutDuplicates, trimmed, aliased and written into the SQL before the
 * super constructor runs. The static calc-field map is both placed in the SELECT and registered
 * afterwards with setCalcFields. get() finds a row by the ID_REG_DOC kept for its group.
 */
package pt.bratevex.comquest.business.implementations.siges.model;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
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

public class DocentesRegencia extends OracleDataSet {

	static Map<String, String> customCalcFields = new HashMap<String, String>();

	static {
		customCalcFields = new HashMap<String, String>();
		// Every expression reads reg., the alias of the grouped subquery in the outer SELECT.
		customCalcFields.put("ano_lectivo_formatado", "calc.lect_formatado(reg.cd_lectivo)");
		customCalcFields.put("nm_curso", "manu_cse.devolve_nm_curso(reg.cd_curso)");
		customCalcFields.put("ds_discip", "manu_cse.devolve_ds_discip(reg.cd_discip)");
		customCalcFields.put("ds_area", "manu_cse.DEVOLVE_DS_TBAREAS(reg.cd_area)");
		customCalcFields.put("ds_depart", "calc.DEVOLVE_DS_DEPART(reg.cd_depart)");
	}

	/**
	 * Creates a new instance of the retrieved query
	 * 
	 * @param profile    The SiGESProfile to use when setting up the dataset
	 * @throws DataSetException
	 * @throws PropertyVetoException
	 * @throws SQLException
	 * @throws DefinitionClassNotAnnotated
	 * @throws ConfigurationException
	 */
	public DocentesRegencia(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {

        // Stack frame 1 is normally this constructor, so its class name is what
        // addAliasToFieldNames receives as dataSetClassID.
        super(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), profile.getDatabaseDatasource(),
            	getCadeirasDocentesQuery(Thread.currentThread().getStackTrace()[1].getClassName(), profile, customCalcFields));

        setCalcFields(customCalcFields);
	}

	protected static String getCadeirasDocentesQuery(String dataSetClassID, AbstractSiGESProfile profile, Map<String, String> calcFields) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {

	    // Gathers the names already chosen; it is handed to each later field lookup.
	    List<String> allFields = new ArrayList<String>();

	    List<String> regDocenteFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(),
				"csd.t_reg_docente", DocentesRegencia.class.getSimpleName(), allFields);

	    // These four are kept out of the grouping list: ID_REG_DOC comes back as a max, the
	    // filters as aggregates and REGISTER_ID not at all, since grouping on any of them would
	    // leave each row alone. Two rows equal except for ids 10 and 11 and filters 'A' and 'B'
	    // become one row with ID_REG_DOC 11 and both filters. List.remove just returns false for
	    // an absent name and matches case exactly.
	    regDocenteFields.remove("ID_REG_DOC");
		regDocenteFields.remove("REGISTER_ID");
		regDocenteFields.remove("FILTRO_CURSO");
		regDocenteFields.remove("FILTRO_PERIODO");
		// Added after the removals, so the four dropped names are not in allFields when the type
		// table is looked up.
		allFields.addAll(regDocenteFields);

	    List<String> tipRegenciaFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(),
                "csd.t_tbtipo_regencia", DocentesRegencia.class.getSimpleName(), allFields);
	    allFields.addAll(tipRegenciaFields);

	    // Aliases are applied only after both lookups, so allFields holds bare column names.
	    regDocenteFields = addAliasToFieldNames(dataSetClassID, regDocenteFields, "reg");
	    tipRegenciaFields = addAliasToFieldNames(dataSetClassID, tipRegenciaFields, "tip");

	    // reg.* brings the grouped columns plus ID_REG_DOC and the two aggregated filters; the (+)
	    // outer joins keep rows whose discipline or course has no match, and nvl takes the
	    // discipline's institution, falling back to the course's.
	    String query = "select reg.*," + CollectionUtils.listToCommaSeparatedString(tipRegenciaFields) + getCalcFieldsSelectQueryPart(customCalcFields) + ", nvl(d.cd_instituic,c.cd_instituic) cd_instituic_reg from " +
	        "(select " + CollectionUtils.listToCommaSeparatedString(regDocenteFields) + ",max(ID_REG_DOC) ID_REG_DOC,NETPAPP.STRING_AGG(distinct filtro_curso) filtros_curso,NETPAPP.STRING_AGG(distinct filtro_periodo) filtros_periodo /*FROM_TO_PARSE*/ from reg_docente reg group by " + CollectionUtils.listToCommaSeparatedString(regDocenteFields) + ") reg," +
	        " tbtipo_regencia tip, tbdiscip d, cursos c where tip.id = reg.id_tipo_reg " +
	        " and reg.cd_discip = d.cd_discip(+) and reg.cd_curso = c.cd_curso(+)";
		return query;
	}

    @Override
    public GenericBeanAttributes get(String id) throws DataSetException {
		@SuppressWarnings("unchecked")
		Query<GenericBeanAttributes> query = query();

	    // The id must be the largest ID_REG_DOC of its group; a smaller id from the same group
	    // matches no row.
	    query.addFilter(new Filter("id_reg_doc", FilterType.EQUALS, id));

		return query.singleValue();
    }

}
