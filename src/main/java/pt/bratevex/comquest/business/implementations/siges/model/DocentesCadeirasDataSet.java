/*
 * Aggregates doc_turma for each academic year, period, discipline and teacher, summing planned and
 * actual hours, and exposes the groups as a dataset. The static calc-field map is spliced into the
 * grouped select and also registered on the instance, so every expression in it must be valid in a
 * group-by select. get filters the four grouping columns using a colon-joined key.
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

public class DocentesCadeirasDataSet extends OracleDataSet {
    
    /**
     * dt.cd_turma and dt.cd_funcao_doc are not grouping keys, so the expressions that read them
     * wrap them in NETPAPP.STRING_AGG. The course is derived from the aggregated list of distinct
     * classes.
     */
    static Map<String, String> customCalcFields = new HashMap<String, String>();
    
    static{
        customCalcFields = new HashMap<String, String>();
        customCalcFields.put("ano_lectivo_formatado", "calc.lect_formatado(dt.cd_lectivo)");
        customCalcFields.put("ds_periodo", "calc.devolve_ds_periodo(dt.cd_duracao)");
        customCalcFields.put("ds_discip", "manu_cse.devolve_ds_discip(dt.cd_discip)");
        customCalcFields.put("cd_curso", "manu_csd.devolve_curso_turma(dt.cd_lectivo, dt.cd_duracao, dt.cd_discip, NETPAPP.STRING_AGG(distinct dt.cd_turma))");
        // The regexp collapses adjacent repeats in the aggregated list. For "A,A,B", it matches
        // "A" followed by ",A" and ",", leaving "A,"; then "B" at the end stays, giving "A,B". The
        // doubled backslashes become single ones in the SQL text.
        customCalcFields.put("funcoes", "regexp_replace(NETPAPP.STRING_AGG(distinct dt.cd_funcao_doc),'([^,]+)(,\\1)*(,|$)', '\\1\\3')");
    }
    
    
    
    public DocentesCadeirasDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
        super(
                profile.getDatabaseURL(),
                profile.getDatabaseUserName(),
                profile.getDatabasePassword(),
                profile.getDatabaseDatasource(),
                DocentesCadeirasDataSet.getCadeirasDocentesQuery(
                        Thread.currentThread().getStackTrace()[1].getClassName(), 
                        profile, 
                        customCalcFields
                )
        );
        
        this.setCalcFields(customCalcFields);
    }
    
    
    @Override
    public GenericBeanAttributes get(String id) throws DataSetException {
        
        Query<GenericBeanAttributes> query = this.query();
        // The key needs at least four colon-separated parts, in this order: year, period, teacher,
        // discipline. Missing parts throw ArrayIndexOutOfBoundsException, and extra parts are
        // ignored.
        String[] keys = id.split(":");
        query.addFilter(new Filter("cd_lectivo", FilterType.EQUALS, keys[0]));
        query.addFilter(new Filter("cd_duracao", FilterType.EQUALS, keys[1]));
        query.addFilter(new Filter("cd_docente", FilterType.EQUALS, keys[2]));
        query.addFilter(new Filter("cd_discip", FilterType.EQUALS, keys[3]));
        return query.singleValue();
    }

    
    protected static String getCadeirasDocentesQuery(String dataSetClassID, AbstractSiGESProfile profile, Map<String, String> calcFields) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException {
        
        StringBuffer fieldsBuffer = new StringBuffer();
        
        fieldsBuffer.append("cd_lectivo, cd_duracao, dt.cd_discip, cd_docente, ");
        fieldsBuffer.append("count(*) total, ");
        fieldsBuffer.append("sum(dt.horas_prev_sem) horas_prev_sem, ");
        fieldsBuffer.append("sum(dt.horas_prev_anual) horas_prev_anual, ");
        fieldsBuffer.append("sum(dt.nr_hora_semnl) nr_hora_semnl, ");
        fieldsBuffer.append("sum(dt.nr_hora_anual) nr_hora_anual, ");
        // The function is called with grouping columns only, so it is evaluated once per group.
        fieldsBuffer.append("manu_csd.docente_regente(dt.cd_lectivo, dt.cd_discip, dt.cd_docente) regente_uc");
        
        // The decode yields the institution only when the smallest and largest non-null values in
        // the group agree. Institutions X and X give X; X and Y give null. Each row's institution
        // is the discipline's, falling back to the course's through the (+) outer join on cursos.
        String query = "select " + fieldsBuffer.toString() + getCalcFieldsSelectQueryPart(customCalcFields) + ", decode(max(nvl(d.cd_instituic, c.cd_instituic)), min(nvl(d.cd_instituic, c.cd_instituic)), max(nvl(d.cd_instituic, c.cd_instituic)), null) cd_instituic_usd from "
                + " doc_turma dt, tbdiscip d, cursos c where d.cd_discip = dt.cd_discip and c.cd_curso(+) = dt.cd_curso group by cd_lectivo, cd_duracao, dt.cd_discip, cd_docente";
                
        return query;
     }

}
