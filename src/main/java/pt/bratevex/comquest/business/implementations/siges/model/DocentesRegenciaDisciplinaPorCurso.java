/*
 * Builds a dataset pairing each grouped reg_docente row of id_tipo_reg 1 with the inscri courses
 * it applies to. The reg_docente column list is fetched at construction, stripped of the four
 * columns the subquery aggregates, aliased and grouped on, so each group keeps its largest
 * ID_REG_DOC and its collected course and period filters. The outer query then joins inscri and
 * keeps only enrolments whose course and period pass those filters. The CD_CURSO_INSCRICAO
 * constant names both the selected course column and the second filter in get(), so a row is
 * addressed by the group id plus a course.
 */
package pt.bratevex.comquest.business.implementations.siges.model;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.generators.ProfileGeneratorDocenteRegenciaDisciplinaPorCurso;
import pt.bratevex.comquest.business.implementations.siges.profiles.AbstractSiGESProfile;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * Like DocentesRegencia, but limited to id_tipo_reg 1 and joined with inscri: one row per grouped
 * regência and enrolment course, so get() also needs the course.
 */
public class DocentesRegenciaDisciplinaPorCurso extends OracleDataSet {

    /**
     * Shared by every instance and registered by each constructor with setCalcFields after being
     * placed in the SELECT.
     */
    static Map<String, String> customCalcFields = new HashMap<String, String>();

    static {
        customCalcFields = new HashMap<String, String>();
        customCalcFields.put("ano_lectivo_formatado", "calc.lect_formatado(reg.cd_lectivo)");
        // Reads i.cd_cur_dis, so this column resolves only because the query joins inscri under
        // the alias i.
        customCalcFields.put("nm_curso_inscricao", "manu_cse.devolve_nm_curso(i.cd_cur_dis)");
        customCalcFields.put("ds_discip", "manu_cse.devolve_ds_discip(reg.cd_discip)");
    }

    /**
     * Creates a new instance of the retrieved query
     * 
     * @param profile The SiGESProfile to use when setting up the dataset
     * @throws DataSetException
     * @throws PropertyVetoException
     * @throws SQLException
     * @throws DefinitionClassNotAnnotated
     * @throws ConfigurationException
     */
    public DocentesRegenciaDisciplinaPorCurso(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {

        // Stack frame 1 is normally this constructor, whose class name becomes the dataSetClassID
        // given to addAliasToFieldNames.
        super(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), profile.getDatabaseDatasource(),
                getCadeirasDocentesQuery(Thread.currentThread().getStackTrace()[1].getClassName(), profile, customCalcFields));

        setCalcFields(customCalcFields);
    }

    protected static String getCadeirasDocentesQuery(String dataSetClassID, AbstractSiGESProfile profile, Map<String, String> calcFields) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {

        // Collects the names already chosen and is passed to the later lookup of the type table.
        List<String> allFields = new ArrayList<String>();

        List<String> regDocenteFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), "csd.t_reg_docente",
                DocentesRegenciaDisciplinaPorCurso.class.getSimpleName(), allFields);

        // Left out of the grouping so rows differing only in these fold together: ids 10 and 11
        // with course filters '5' and '12' become one row with ID_REG_DOC 11 and both filters
        // aggregated. A name that is not present is simply not removed.
        regDocenteFields.remove("ID_REG_DOC");
        regDocenteFields.remove("REGISTER_ID");
        regDocenteFields.remove("FILTRO_CURSO");
        regDocenteFields.remove("FILTRO_PERIODO");
        // Added after the removals, so allFields holds only the grouped columns when the type
        // table is looked up.
        allFields.addAll(regDocenteFields);

        List<String> tipRegenciaFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), "csd.t_tbtipo_regencia",
                DocentesRegenciaDisciplinaPorCurso.class.getSimpleName(), allFields);
        allFields.addAll(tipRegenciaFields);

        // Aliasing comes after both lookups so allFields keeps bare names; the reg prefix also
        // fits the subquery, where reg_docente is aliased reg.
        regDocenteFields = addAliasToFieldNames(dataSetClassID, regDocenteFields, "reg");
        tipRegenciaFields = addAliasToFieldNames(dataSetClassID, tipRegenciaFields, "tip");

        // inscri rows are matched on cd_lectivo and cd_discip, and on a course and period that are
        // among the aggregated filters, or any when the filter list is null; distinct folds the
        // enrolments of one course. cd_cur_dis is exposed under the CD_CURSO_INSCRICAO name that
        // get() filters on.
        String query = "select distinct reg.*, " + CollectionUtils.listToCommaSeparatedString(tipRegenciaFields) + getCalcFieldsSelectQueryPart(customCalcFields)
                + ", nvl(d.cd_instituic,c.cd_instituic) cd_instituic_reg, cd_cur_dis as " + ProfileGeneratorDocenteRegenciaDisciplinaPorCurso.CD_CURSO_INSCRICAO + " from "
                + "(select " + CollectionUtils.listToCommaSeparatedString(regDocenteFields)
                + ",max(ID_REG_DOC) ID_REG_DOC,NETPAPP.STRING_AGG(distinct filtro_curso) filtros_cursos,NETPAPP.STRING_AGG(distinct filtro_periodo) filtros_periodo /*FROM_TO_PARSE*/ from reg_docente reg group by "
                + CollectionUtils.listToCommaSeparatedString(regDocenteFields) + ") reg," + " tbtipo_regencia tip, tbdiscip d, cursos c, inscri i where tip.id = reg.id_tipo_reg "
                + " and reg.cd_discip = d.cd_discip(+) and reg.cd_curso = c.cd_curso(+) and reg.id_tipo_reg = 1 " + " and i.cd_lectivo = reg.cd_lectivo and i.cd_discip = reg.cd_discip "
                + " and (reg.filtros_cursos is null or instr(',' || reg.filtros_cursos || ',', ',' || i.cd_cur_dis || ',') > 0) "
                + " and (reg.filtros_periodo is null or instr(',' || reg.filtros_periodo || ',', ',' || i.cd_duracao || ',') > 0)";
        // The filter checks read the aggregated lists as comma-separated without spaces: with
        // filtros_cursos '5,12', course 12 passes because ',5,12,' contains ',12,', while course
        // 112 fails because ',112,' does not occur; periods are checked the same way.
        return query;
    }

    @Override
    public GenericBeanAttributes get(String id) throws DataSetException {
        @SuppressWarnings("unchecked")
        Query<GenericBeanAttributes> query = query();

        // Expects "id_reg_doc:course", e.g. "11:9012" filters group id 11 and enrolment course
        // 9012; fewer than two parts throws ArrayIndexOutOfBoundsException and extra parts are
        // ignored.
        String keys[] = id.split(":");

        query.addFilter(new Filter("id_reg_doc", FilterType.EQUALS, keys[0]));
        // Using the same constant as the SELECT alias keeps the filter column and the selected
        // column in step; renaming only one of them makes the lookup miss.
        query.addFilter(new Filter(ProfileGeneratorDocenteRegenciaDisciplinaPorCurso.CD_CURSO_INSCRICAO, FilterType.EQUALS, keys[1]));

        return query.singleValue();
    }

}
