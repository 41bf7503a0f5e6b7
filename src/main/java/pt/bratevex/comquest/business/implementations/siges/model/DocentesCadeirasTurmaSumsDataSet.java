/*
 * Sums teaching hours over doc_turma, joined with tbdiscip and cursos, for each academic year,
 * period, discipline, teacher and class, and exposes each sum row as a dataset. The static
 * calc-field map supplies descriptive and derived columns. It is spliced into the grouped select
 * and registered on the instance after the parent constructor. get filters the five grouping
 * columns from a colon-joined key.
 */
package pt.bratevex.comquest.business.implementations.siges.model;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.implementations.siges.profiles.AbstractSiGESProfile;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

public class DocentesCadeirasTurmaSumsDataSet  extends OracleDataSet {
    
    /**
     * Each expression reads only grouping columns, or aggregates of other columns, as a group-by
     * select requires. For cd_curso, a group whose rows hold courses 10 and 10 gets 10. Courses 10
     * and 20 give null from the decode, so DEVOLVE_CURSO_TURMA supplies the class's course
     * instead.
     */
    static Map<String, String> customCalcFields = new HashMap<String, String>();
    
    static{
        customCalcFields = new HashMap<String, String>();
        customCalcFields.put("ano_lectivo_formatado", "calc.lect_formatado(dt.cd_lectivo)");
        customCalcFields.put("ds_periodo", "calc.devolve_ds_periodo(dt.cd_duracao)");
        customCalcFields.put("ds_discip", "manu_cse.devolve_ds_discip(dt.cd_discip)");
        customCalcFields.put("nm_func_int", "manu_csp.devolve_nm_func_int(dt.cd_docente)");
        customCalcFields.put("tipo_da_turma", "CALC.DEVOLVE_TIPO_TURMA(dt.cd_turma, 'S' )");
        // The rows' course when they all name one, else the class's.
        customCalcFields.put("cd_curso", "nvl(decode(max(dt.cd_curso), min(dt.cd_curso), max(dt.cd_curso), null),MANU_CSD.DEVOLVE_CURSO_TURMA(dt.cd_lectivo,dt.cd_duracao,dt.cd_discip,dt.cd_turma ))");
    }

    
    
    public DocentesCadeirasTurmaSumsDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
        super(
                profile.getDatabaseURL(),
                profile.getDatabaseUserName(),
                profile.getDatabasePassword(),
                profile.getDatabaseDatasource(),
                DocentesCadeirasTurmaSumsDataSet.getCadeirasDocentesQuery(profile, customCalcFields)
        );
        
        // This is the same map instance the query builder received, so the registered calc fields
        // match the columns in the select.
        this.setCalcFields(customCalcFields);
    }
    
    
    @Override
    public GenericBeanAttributes get(String id) throws DataSetException {
        
        Query<GenericBeanAttributes> query = this.query();
        // An id like "a:b:c:d:e" gives cd_lectivo=a, cd_duracao=b, cd_docente=c, cd_discip=d and
        // cd_turma=e. Fewer than five parts throw ArrayIndexOutOfBoundsException.
        String[] keys = id.split(":");
        query.addFilter(new Filter("cd_lectivo", FilterType.EQUALS, keys[0]));
        query.addFilter(new Filter("cd_duracao", FilterType.EQUALS, keys[1]));
        query.addFilter(new Filter("cd_docente", FilterType.EQUALS, keys[2]));
        query.addFilter(new Filter("cd_discip", FilterType.EQUALS, keys[3]));
        query.addFilter(new Filter("cd_turma", FilterType.EQUALS, keys[4]));
        return query.singleValue();
    }

    
    protected static String getCadeirasDocentesQuery(AbstractSiGESProfile profile, Map<String, String> calcFields) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException {
        
        StringBuffer fieldsBuffer = new StringBuffer();
        
        // cd_discip is qualified with dt because tbdiscip, joined on it, has the same column. The
        // other key columns are written bare.
        fieldsBuffer.append("cd_lectivo,cd_duracao,dt.cd_discip,cd_docente,cd_turma, ");
        fieldsBuffer.append("count(*) total, ");
        fieldsBuffer.append("sum(dt.horas_prev_sem) horas_prev_sem, ");
        fieldsBuffer.append("sum(dt.horas_prev_anual) horas_prev_anual, ");
        fieldsBuffer.append("sum(dt.nr_hora_semnl) nr_hora_semnl, ");
        // There is no trailing comma here; the calc-field part is appended directly after this
        // aggregate.
        fieldsBuffer.append("sum(dt.nr_hora_anual) nr_hora_anual ");
        
        // One row per five-part key, also when its doc_turma rows differ in course: the course and
        // the institution are aggregated, the institution kept only when every row has the same.
        String query = "select " + fieldsBuffer.toString() + getCalcFieldsSelectQueryPart(customCalcFields)
                + ", decode(max(nvl(d.cd_instituic, c.cd_instituic)), min(nvl(d.cd_instituic, c.cd_instituic)), max(nvl(d.cd_instituic, c.cd_instituic)), null) cd_instituic from doc_turma dt, tbdiscip d, cursos c "
                + "where d.cd_discip = dt.cd_discip and c.cd_curso(+) = dt.cd_curso "
                + "group by cd_lectivo, cd_duracao, dt.cd_discip, cd_docente, cd_turma";
        
        return query;
     }

}
