/*
 * When a survey instance is created, this add-on gives each of its revisors a validator if none is
 * set yet. For each such revisor, it reads the teacher code from the revisor's profile parameters.
 * It then asks the ADOC tables for evaluators tied to that teacher or flagged as global,
 * optionally limited to the chosen evaluation periods. The first evaluator found becomes a teacher
 * profile instance, set as the revisor's validator. All of this runs in one transaction, committed
 * or rolled back only when this method opened it.
 */
package pt.bratevex.comquest.business.implementations.siges.addons;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.SQLQuery;

import pt.bratevex.comquest.business.api.ComQuestAPI;
import pt.bratevex.comquest.business.api.addons.AddOnType;
import pt.bratevex.comquest.business.api.addons.SurveyStateChange;
import pt.bratevex.comquest.business.api.objects.ParameterDefintion;
import pt.bratevex.comquest.business.api.objects.ParameterType;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileDocente;
import pt.bratevex.comquest.entities.siges.ComQuestADOCData;
import pt.bratevex.comquest.model.ComQuestFactory;
import pt.bratevex.comquest.model.data.AccountProfile;
import pt.bratevex.comquest.model.data.ProfileInstance;
import pt.bratevex.comquest.model.data.Survey;
import pt.bratevex.comquest.model.data.SurveyInstance;
import pt.bratevex.comquest.model.data.SurveyInstanceRevisor;
import pt.bratevex.comquest.model.data.Target;
import pt.bratevex.dif.exception.BusinessException;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.model.hibernate.HibernateUtil;
import pt.bratevex.log.LogLevel;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

public class SurveyAddOnADOCAddValidatorsForRevisors extends AbstractSIGESAddOn {

    public static final String ID                        = "SurveyAddOnADOCAddValidatorsForRevisors";

    public static final String PARAM_PERIODO_AVALIACAO = "periodoAvaliacao";

    @Override
    public void cleanUpForReuse() {

    }

    @Override
    protected boolean executeImplementation(Survey survey, SurveyStateChange surveyStateChange,
        Map<String, String> parameters) {

        // Only the survey-instance variant does work. A call for a whole survey is reported as
        // misuse and returns false.
        reportBadUsage();

        return false;
    }

    @Override
    protected boolean executeImplementation(SurveyInstance surveyInstance,
        SurveyStateChange surveyStateChange, Map<String, String> parameters) {
        String periodoAvaliacao = parameters.get(PARAM_PERIODO_AVALIACAO);
        // wasActive tells whether a transaction was already open. In that case the caller owns it,
        // and this method neither commits nor rolls back.
        boolean wasActive = ComQuestFactory.openTransaction();
        // Follows survey instance, survey, target and account profile, loading each lazily. This
        // runs outside the try block, so a failure here is thrown rather than logged.
        Long accountID = ((AccountProfile) HibernateUtil.getOrLazyLoad(((Target)HibernateUtil.getOrLazyLoad(((Survey)HibernateUtil.getOrLazyLoad(surveyInstance.getSurvey(), Survey.class)).getTarget(), Target.class)).getAccountProfile(), 
                AccountProfile.class)).getAccountId();

        try {
            ProfileDocente profileDocente = (ProfileDocente) ComQuestAPI.getProfile(ProfileDocente.class);
            List<SurveyInstanceRevisor> revisores = SurveyInstanceRevisor.getDataSetInstance().query().equals(SurveyInstanceRevisor.FK().surveyInstance().ID(), surveyInstance.getId().toString()).addJoin(SurveyInstanceRevisor.FK().surveyRevisorInstance().profileInstanceByRevisorProfileInstanceId(), JoinType.NORMAL).asList();
            for (SurveyInstanceRevisor revisor : revisores) {
                // Revisors that already have a validator are left untouched.
                if(revisor.getSurveyRevisorInstance().getProfileInstanceByValidatorProfileInstanceId() == null) {
                    Map<String, String> docenteProfileKeyValues = CollectionUtils.keyValueStringToMap(revisor.getSurveyRevisorInstance().getProfileInstanceByRevisorProfileInstanceId().getParameterList());
                    // The employee code wins. The teacher code is used only when the employee code
                    // is blank.
                    String cdDocente = docenteProfileKeyValues.get(ProfileDocente.CD_FUNCIONARIO);
                    if(StringUtils.isBlank(cdDocente)) {
                        cdDocente = docenteProfileKeyValues.get(ProfileDocente.CD_DOCENTE);
                    }
                    StringBuilder b = new StringBuilder();
                    b.append("select taval.BUSINESS_KEY cd_docente_avaliador,\n");
                    b.append("       epe.IS_GLOBAL,\n");
                    b.append("       tdoc.BUSINESS_KEY cd_docente\n");
                    b.append("  from adoc.EVALUATION_PROCESS_EVALUATOR epe\n");
                    b.append("  join adoc.TEACHER taval on taval.ID = epe.TEACHER_ID\n");
                    b.append("left outer join adoc.TEACHER_PROCESS_EVALUATOR tpe on tpe.EVALUATOR_ID = epe.ID\n");
                    b.append("left outer join adoc.TEACHER_PROCESS tp on tpe.TEACHER_PROCESS_ID = tp.ID\n");
                    b.append("left outer join adoc.TEACHER tdoc on tdoc.ID = tp.TEACHER_ID\n");
                    // Rows match teacher-specific evaluators of this teacher, or global evaluators
                    // through IS_GLOBAL = 1. The code is bound as a string and converted by
                    // to_number.
                    b.append(" where   (tdoc.BUSINESS_KEY = to_number(:cdDocente) or IS_GLOBAL = 1)\n");
                    Map<String, List<String>> periodoParams = new LinkedHashMap<String, List<String>>();
                    String[] valuesAsString = StringUtils.isBlank(periodoAvaliacao) ? new String[0] : periodoAvaliacao.split(",");
                    if(valuesAsString.length>0) {
                        boolean firstInSet = true;
                        b.append("   and (");
                        // Oracle limits IN lists to 1000 elements, so the values are split in chunks
                        while(valuesAsString.length>0) {
                            if(firstInSet) {
                                firstInSet=false;
                            } else {
                                b.append("    or ");
                            }
                            // For example, 2500 periods give periodos0 and periodos1 with 1000
                            // values each and periodos2 with 500. The loop stops once at most 1000
                            // values remain, giving three IN tests joined by or.
                            String paramName = "periodos" + periodoParams.size();
                            periodoParams.put(paramName, Arrays.asList(Arrays.copyOf(valuesAsString, Math.min(1000, valuesAsString.length))));
                            b.append("EVALUATION_PROCESS_ID in (:"+paramName+")\n");
                            if(valuesAsString.length<=1000) break;
                            valuesAsString = Arrays.copyOfRange(valuesAsString, 1000, valuesAsString.length);
                        }
                        b.append("        )\n");
                    }
                    // Ascending order puts rows with IS_GLOBAL = 1 after rows with lower values,
                    // and only the first row is used below.
                    b.append(" order by is_global");
                    
                    SQLQuery avaliadoresQuery = ComQuestFactory.getSession().createSQLQuery(b.toString());
                    avaliadoresQuery.setString("cdDocente", cdDocente);
                    for (Map.Entry<String, List<String>> periodoParam : periodoParams.entrySet()) {
                        avaliadoresQuery.setParameterList(periodoParam.getKey(), periodoParam.getValue());
                    }
                    List<Object[]> avaliadoresADOC = avaliadoresQuery.list();
                    if(!avaliadoresADOC.isEmpty()) {
                        // With no matching evaluator, the revisor keeps no validator and the loop
                        // moves on.
                        Object[] avaliador = avaliadoresADOC.get(0);
                        String avaliadorCodeDocente = StringUtils.toStringOrNull(avaliador[0]);
                        Map<String, String> keys = new HashMap<>();
                        // The evaluator's code fills the first parameter key of the teacher
                        // profile. That turns it into the profile instance stored as validator.
                        keys.put(profileDocente.getParameterKeys().get(0), avaliadorCodeDocente);
                        ProfileInstance docenteAvaliadorProfileInstance = profileDocente.getInstance(accountID, keys).getProfileInstanceCache();
                        revisor.getSurveyRevisorInstance().setProfileInstanceByValidatorProfileInstanceId(docenteAvaliadorProfileInstance);
                    }
                }
            }
            if(!wasActive) {
                ComQuestFactory.getSession().getTransaction().commit();
            }
        } catch (Exception e) {
            // Any failure is logged as a warning and returns false. A transaction opened here is
            // rolled back, so nothing done earlier in the loop is kept.
            if(!wasActive) {
                ComQuestFactory.getSession().getTransaction().rollback();
            }
            new BusinessException("Error marking duplicates", e).addToExceptionContext(
                "SurveyInstance", surveyInstance).log(LogLevel.WARN);

            return false;
        }
        return true;
    }
    
    


    @Override
    protected void initializeParameterDefinition() {
        // The selectable periods come from the periodosAvaliacao event of ComQuestADOCData.
        // Several can be chosen, and executeImplementation splits the value at commas.
        String periodosAvaliacaoAjaxEvent = ComQuestADOCData.class.getSimpleName()+":periodosAvaliacao";
        parameterDefinitions
                .put(
                    PARAM_PERIODO_AVALIACAO,
                    new ParameterDefintion(PARAM_PERIODO_AVALIACAO,
                        "Período de avaliação", ParameterType.STRING)
                    .setLovAjaxEvent(periodosAvaliacaoAjaxEvent).setAllowMultipleValues(true));
    }

    @Override
    protected void initializeTypeAndActionBinds() {

        // Runs for every survey instance as it is created.
        bindToAction(SurveyStateChange.INSTANCE_CREATION_ON_EACH);
        defineType(AddOnType.CUSTOM);
    }

    @Override
    public boolean isActive() throws ConfigurationException {

        return true;
    }
}
