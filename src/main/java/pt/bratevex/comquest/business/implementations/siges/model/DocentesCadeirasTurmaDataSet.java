/*
 * Exposes single doc_turma rows as a dataset, without grouping, with discipline and course data
 * joined in. The select list is built at construction from the live column names of
 * csd.t_doc_turma, read through the profile's connection. Calc-field expressions are added to it
 * and also registered on the instance. get locates a row with a colon-joined five-part key.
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

public class DocentesCadeirasTurmaDataSet extends OracleDataSet {
    
    /**
     * There is no grouping here, so the expressions use row columns directly. cd_curso takes the
     * row's course, or, when that is null, the one MANU_CSD.DEVOLVE_CURSO_TURMA derives from year,
     * period, discipline and class.
     */
    static Map<String, String> customCalcFields = new HashMap<String, String>();
    
    static{
        customCalcFields = new HashMap<String, String>();
        customCalcFields.put("ano_lectivo_formatado", "calc.lect_formatado(dt.cd_lectivo)");
        customCalcFields.put("ds_periodo", "calc.devolve_ds_periodo(dt.cd_duracao)");
        customCalcFields.put("ds_discip", "manu_cse.devolve_ds_discip(dt.cd_discip)");
        customCalcFields.put("tipo_da_turma", "CALC.DEVOLVE_TIPO_TURMA (dt.cd_turma, 'S' )");
        customCalcFields.put("cd_curso", "nvl(dt.cd_curso,MANU_CSD.DEVOLVE_CURSO_TURMA(dt.cd_lectivo,dt.cd_duracao,dt.cd_discip,dt.cd_turma ))");
    }

    public DocentesCadeirasTurmaDataSet(AbstractSiGESProfile profile) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
        super(
                profile.getDatabaseURL(),
                profile.getDatabaseUserName(),
                profile.getDatabasePassword(),
                profile.getDatabaseDatasource(),
                DocentesCadeirasTurmaDataSet.getCadeirasDocentesQuery(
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
        // The parts map in order to cd_lectivo, cd_duracao, cd_docente, cd_discip and cd_turma. An
        // id with fewer than five parts throws ArrayIndexOutOfBoundsException.
        String[] keys = id.split(":");
        query.addFilter(new Filter("cd_lectivo", FilterType.EQUALS, keys[0]));
        query.addFilter(new Filter("cd_duracao", FilterType.EQUALS, keys[1]));
        query.addFilter(new Filter("cd_docente", FilterType.EQUALS, keys[2]));
        query.addFilter(new Filter("cd_discip", FilterType.EQUALS, keys[3]));
        query.addFilter(new Filter("cd_turma", FilterType.EQUALS, keys[4]));
        return query.singleValue();
    }

    
    protected static String getCadeirasDocentesQuery(String dataSetClassID, AbstractSiGESProfile profile, Map<String, String> calcFields) throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
        
        // Collects the column names read so far. Each table lookup receives this list, and it
        // grows after each lookup.
        List<String> allFields = new ArrayList<String>();
        List<String> docTurmaFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), "csd.t_doc_turma", DocentesCadeirasTurmaDataSet.class.getSimpleName(), allFields);       
        // The raw course column is dropped so that the only cd_curso in the select is the calc
        // field with its fallback. The removal matches only the exact upper-case name.
        docTurmaFields.remove("CD_CURSO");
        allFields.addAll(docTurmaFields);
        
        List<String> tbDiscipFields = getTableFieldsWithoutDuplicates(profile.getDatabaseURL(), profile.getDatabaseUserName(), profile.getDatabasePassword(), "cse.t_tbdiscip", DocentesCadeirasTurmaDataSet.class.getSimpleName(), allFields);
        allFields.addAll(tbDiscipFields);
                
        // The aliases passed here, dt and d, match the ones the from clause below gives doc_turma
        // and tbdiscip.
        docTurmaFields = addAliasToFieldNames(dataSetClassID, docTurmaFields, "dt");
        tbDiscipFields = addAliasToFieldNames(dataSetClassID, tbDiscipFields, "d");
        
        // tbdiscip is an inner join, so rows whose discipline is missing from it are left out.
        // cursos is an Oracle (+) outer join, so a row without a matching course still appears.
        // cd_instituic takes the discipline's institution, or the course's when that is null.
        String query = "select " + CollectionUtils.listToCommaSeparatedString(docTurmaFields) + getCalcFieldsSelectQueryPart(customCalcFields)
                + ", nvl(d.cd_instituic, c.cd_instituic) cd_instituic from doc_turma dt, tbdiscip d, cursos c where d.cd_discip = dt.cd_discip and c.cd_curso(+) = dt.cd_curso";
                
        return query;
     }

}
