/*
 * Sums teaching hours over doc_turma for each academic year, period, teacher, discipline and
 * course, and exposes the totals as a dataset. The static calc-field map is spliced into the
 * select by getCadeirasDocentesQuery. After the parent constructor, the same map is registered on
 * the instance, so the two always name the same expressions. get turns a colon-joined five-part
 * key into equality filters on the five grouping columns.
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

public class DocentesCadeirasCursosSumsDataSet  extends OracleDataSet {
    
    /**
     * Maps each extra output column name to the SQL expression that computes it. The expressions
     * use bare column names because they are evaluated inside the grouped subselect, where these
     * columns are grouping keys.
     */
    static Map<String, String> customCalcFields = new HashMap<String, String>();
    
    static{
        customCalcFields = new HashMap<String, String>();
        customCalcFields.put("ano_lectivo_formatado", "calc.lect_formatado(cd_lectivo)");
        customCalcFields.put("ds_periodo", "calc.devolve_ds_periodo(cd_duracao)");
        customCalcFields.put("ds_discip", "manu_cse.devolve_ds_discip(cd_discip)");
        customCalcFields.put("nm_curso", "manu_cse.devolve_nm_curso(cd_curso)");
    }

    
    
    public DocentesCadeirasCursosSumsDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
        super(
                profile.getDatabaseURL(),
                profile.getDatabaseUserName(),
                profile.getDatabasePassword(),
                profile.getDatabaseDatasource(),
                DocentesCadeirasCursosSumsDataSet.getCadeirasDocentesQuery(profile, customCalcFields)
        );
        
        // This runs after super because Java requires the parent constructor first. The map is the
        // same static instance that was passed to the query builder.
        this.setCalcFields(customCalcFields);
    }
    
    
    @Override
    public GenericBeanAttributes get(String id) throws DataSetException {
        
        Query<GenericBeanAttributes> query = this.query();
        // The id must hold at least five colon-separated parts. For example, "a:b:c:d:e" filters
        // cd_lectivo=a, cd_duracao=b, cd_docente=c, cd_discip=d and cd_curso=e. Fewer parts throw
        // ArrayIndexOutOfBoundsException.
        String[] keys = id.split(":");
        query.addFilter(new Filter("cd_lectivo", FilterType.EQUALS, keys[0]));
        query.addFilter(new Filter("cd_duracao", FilterType.EQUALS, keys[1]));
        query.addFilter(new Filter("cd_docente", FilterType.EQUALS, keys[2]));
        query.addFilter(new Filter("cd_discip", FilterType.EQUALS, keys[3]));
        query.addFilter(new Filter("cd_curso", FilterType.EQUALS, keys[4]));
        return query.singleValue();
    }

    
    protected static String getCadeirasDocentesQuery(AbstractSiGESProfile profile, Map<String, String> calcFields) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException {
        
        StringBuffer fieldsBuffer = new StringBuffer();
        
        // The trailing comma-space carries the list on into the aggregates. The last aggregate has
        // no trailing comma, and the calc-field part is appended after it without any separator
        // added here.
        fieldsBuffer.append("cd_lectivo,cd_duracao,cd_docente,cd_discip,cd_curso, ");
        fieldsBuffer.append("count(*) total, ");
        fieldsBuffer.append("sum(horas_prev_sem) horas_prev_sem, ");
        fieldsBuffer.append("sum(horas_prev_anual) horas_prev_anual, ");
        fieldsBuffer.append("sum(nr_hora_semnl) nr_hora_semnl, ");
        fieldsBuffer.append("sum(nr_hora_anual) nr_hora_anual ");
        
        // The innermost select replaces a null doc_turma course with the one
        // MANU_CSD.DEVOLVE_CURSO_TURMA derives from year, period, discipline and class, so
        // grouping happens on the resolved course. The outer select inner-joins tbdiscip and
        // outer-joins cursos with Oracle (+). It takes the discipline's institution, or the
        // course's when that is null, and drops groups whose course is still null.
        String query = "select v.*, nvl(d.cd_instituic, c.cd_instituic) cd_instituic_usd from ("
                + "select " + fieldsBuffer.toString()+DocentesCadeirasCursosSumsDataSet.getCalcFieldsSelectQueryPart(customCalcFields) + " "
                + "  from (select cd_lectivo, cd_duracao, cd_docente,cd_discip,"
                + "                nvl(cd_curso,MANU_CSD.DEVOLVE_CURSO_TURMA(" 
                + "                    dt.cd_lectivo,dt.cd_duracao,dt.cd_discip,dt.cd_turma)) cd_curso," 
                + "                dt.horas_prev_sem, dt.horas_prev_anual, dt.nr_hora_semnl, dt.nr_hora_anual "
                + "          /*FROM_TO_PARSE*/ from doc_turma dt) "
                + " group by cd_lectivo, cd_duracao, cd_docente, cd_discip, cd_curso) v, tbdiscip d, cursos c where d.cd_discip = v.cd_discip and c.cd_curso(+) = v.cd_curso and v.cd_curso is not null";
        
        return query;
     }
}
