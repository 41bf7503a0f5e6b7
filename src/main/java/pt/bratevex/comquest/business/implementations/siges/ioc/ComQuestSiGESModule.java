/*
 * Registers this module's components with the IoC binder in a single configure call. It binds two
 * survey add-ons under their own IDs, the SiGES integrator and six profiles, then the profile
 * filters, profile generators and list-of-values providers through helpers inherited from
 * AbstractComQuestModule. It ends by replacing the Netpa remote-auth provider, adding a dashboard
 * contribution under id siges, and binding the RGPD application behaviour. Each binding is a
 * separate statement and no call uses another's result. The groups therefore read as catalogues
 * sorted by profile, not as a sequence of steps.
 */
package pt.bratevex.comquest.business.implementations.siges.ioc;

import pt.bratevex.comquest.business.api.addons.IAddOn;
import pt.bratevex.comquest.business.api.dashboard.IComQuestDashboardContribution;
import pt.bratevex.comquest.business.implementations.siges.IntegratorSIGES;
import pt.bratevex.comquest.business.implementations.siges.addons.SurveyAddOnADOCAddValidatorsForRevisors;
import pt.bratevex.comquest.business.implementations.siges.addons.SurveyAddOnOnlyOneResponseForAluno;
import pt.bratevex.comquest.business.implementations.siges.dshboard.DashboardCatalogSIGESContribution;
import pt.bratevex.comquest.business.implementations.siges.filters.aluno.ProfileFilterAluno;
import pt.bratevex.comquest.business.implementations.siges.filters.aluno.ProfileFilterAlunoComissaoCurso;
import pt.bratevex.comquest.business.implementations.siges.filters.aluno.ProfileFilterAlunoConsentimentosIndividuo;
import pt.bratevex.comquest.business.implementations.siges.filters.aluno.ProfileFilterAlunoDelegadoCurso;
import pt.bratevex.comquest.business.implementations.siges.filters.aluno.ProfileFilterAlunoEstagio;
import pt.bratevex.comquest.business.implementations.siges.filters.aluno.ProfileFilterAlunoFormacaoAvancada;
import pt.bratevex.comquest.business.implementations.siges.filters.aluno.ProfileFilterAlunoHistorico;
import pt.bratevex.comquest.business.implementations.siges.filters.aluno.ProfileFilterAlunoHistoricoIngresso;
import pt.bratevex.comquest.business.implementations.siges.filters.aluno.ProfileFilterAlunoHistoricoPeriodo;
import pt.bratevex.comquest.business.implementations.siges.filters.aluno.ProfileFilterAlunoInscricoes;
import pt.bratevex.comquest.business.implementations.siges.filters.aluno.ProfileFilterAlunoMobilidade;
import pt.bratevex.comquest.business.implementations.siges.filters.aluno.ProfileFilterAlunoPorAnaliseSIPrevina;
import pt.bratevex.comquest.business.implementations.siges.filters.aluno.ProfileFilterAlunoPorEntidade;
import pt.bratevex.comquest.business.implementations.siges.filters.aluno.ProfileFilterAlunoTipoAluno;
import pt.bratevex.comquest.business.implementations.siges.filters.aluno.ProfileFilterAlunoTurmaUnica;
import pt.bratevex.comquest.business.implementations.siges.filters.candidato.ProfileFilterCandidato;
import pt.bratevex.comquest.business.implementations.siges.filters.candidato.ProfileFilterCandidatoConsentimentosIndividuo;
import pt.bratevex.comquest.business.implementations.siges.filters.candidato.ProfileFilterCandidatoCurso;
import pt.bratevex.comquest.business.implementations.siges.filters.candidato.ProfileFilterCandidatoPorAnaliseSIPrevina;
import pt.bratevex.comquest.business.implementations.siges.filters.candidato.ProfileFilterCandidatoPorEntidade;
import pt.bratevex.comquest.business.implementations.siges.filters.docente.ProfileFilterDocente;
import pt.bratevex.comquest.business.implementations.siges.filters.docente.ProfileFilterDocenteCargo;
import pt.bratevex.comquest.business.implementations.siges.filters.docente.ProfileFilterDocenteCategorias;
import pt.bratevex.comquest.business.implementations.siges.filters.docente.ProfileFilterDocenteCoOrientadorFormacaoAvancada;
import pt.bratevex.comquest.business.implementations.siges.filters.docente.ProfileFilterDocenteConsentimentosIndividuo;
import pt.bratevex.comquest.business.implementations.siges.filters.docente.ProfileFilterDocenteDisciplinas;
import pt.bratevex.comquest.business.implementations.siges.filters.docente.ProfileFilterDocenteOrientadorFormacaoAvancada;
import pt.bratevex.comquest.business.implementations.siges.filters.docente.ProfileFilterDocentePlanoCurricular;
import pt.bratevex.comquest.business.implementations.siges.filters.docente.ProfileFilterDocentePorAnaliseSIPrevina;
import pt.bratevex.comquest.business.implementations.siges.filters.docente.ProfileFilterDocenteRegencia;
import pt.bratevex.comquest.business.implementations.siges.filters.docente.ProfileFilterDocenteRegimeContratual;
import pt.bratevex.comquest.business.implementations.siges.filters.docente.ProfileFilterDocenteRelacoesJuridicas;
import pt.bratevex.comquest.business.implementations.siges.filters.docente.ProfileFilterDocenteTurmaUnica;
import pt.bratevex.comquest.business.implementations.siges.filters.docente.ProfileFilterFuncionario;
import pt.bratevex.comquest.business.implementations.siges.filters.docente.ProfileFilterFuncionarioCargo;
import pt.bratevex.comquest.business.implementations.siges.filters.docente.ProfileFilterFuncionarioConsentimentosIndividuo;
import pt.bratevex.comquest.business.implementations.siges.filters.docente.ProfileFilterFuncionarioPorAnaliseSIPrevina;
import pt.bratevex.comquest.business.implementations.siges.filters.entidade.ProfileFilterEntidade;
import pt.bratevex.comquest.business.implementations.siges.filters.entidade.ProfileFilterEntidadeColabodores;
import pt.bratevex.comquest.business.implementations.siges.filters.unidadecurricular.ProfileFilterUCDSD;
import pt.bratevex.comquest.business.implementations.siges.filters.unidadecurricular.ProfileFilterUCInscricoes;
import pt.bratevex.comquest.business.implementations.siges.filters.unidadecurricular.ProfileFilterUCPlanoDeEstudos;
import pt.bratevex.comquest.business.implementations.siges.filters.unidadecurricular.ProfileFilterUCPorAnaliseSIPrevina;
import pt.bratevex.comquest.business.implementations.siges.filters.unidadecurricular.ProfileFilterUCRegencia;
import pt.bratevex.comquest.business.implementations.siges.filters.unidadecurricular.ProfileFilterUCTurmas;
import pt.bratevex.comquest.business.implementations.siges.generators.ProfileGeneratorAlunoComissaoCurso;
import pt.bratevex.comquest.business.implementations.siges.generators.ProfileGeneratorAlunoConsentimentoIndividuo;
import pt.bratevex.comquest.business.implementations.siges.generators.ProfileGeneratorAlunoDelegadoCurso;
import pt.bratevex.comquest.business.implementations.siges.generators.ProfileGeneratorAlunoEstagio;
import pt.bratevex.comquest.business.implementations.siges.generators.ProfileGeneratorAlunoFormacaoAvancada;
import pt.bratevex.comquest.business.implementations.siges.generators.ProfileGeneratorAlunoHistorico;
import pt.bratevex.comquest.business.implementations.siges.generators.ProfileGeneratorAlunoInscricoes;
import pt.bratevex.comquest.business.implementations.siges.generators.ProfileGeneratorAlunoInscricoesComDSD;
import pt.bratevex.comquest.business.implementations.siges.generators.ProfileGeneratorAlunoInscricoesDSD;
import pt.bratevex.comquest.business.implementations.siges.generators.ProfileGeneratorAlunoInscricoesDSDDisciplinas;
import pt.bratevex.comquest.business.implementations.siges.generators.ProfileGeneratorAlunoInscricoesDSDNaoCruzaTurmasDisciplinas;
import pt.bratevex.comquest.business.implementations.siges.generators.ProfileGeneratorAlunoInscricoesRegencia;
import pt.bratevex.comquest.business.implementations.siges.generators.ProfileGeneratorAlunoMobilidade;
import pt.bratevex.comquest.business.implementations.siges.generators.ProfileGeneratorAlunoPorAnaliseSIPrevina;
import pt.bratevex.comquest.business.implementations.siges.generators.ProfileGeneratorAlunoPorEntidade;
import pt.bratevex.comquest.business.implementations.siges.generators.ProfileGeneratorCandidatoPorAnaliseSIPrevina;
import pt.bratevex.comquest.business.implementations.siges.generators.ProfileGeneratorCandidatoPorEntidade;
import pt.bratevex.comquest.business.implementations.siges.generators.ProfileGeneratorDocenteCargo;
import pt.bratevex.comquest.business.implementations.siges.generators.ProfileGeneratorDocenteCoOrientadorFormacaoAvancada;
import pt.bratevex.comquest.business.implementations.siges.generators.ProfileGeneratorDocenteConsentimentoIndividuo;
import pt.bratevex.comquest.business.implementations.siges.generators.ProfileGeneratorDocenteCursoLectivoSum;
import pt.bratevex.comquest.business.implementations.siges.generators.ProfileGeneratorDocenteCursoSum;
import pt.bratevex.comquest.business.implementations.siges.generators.ProfileGeneratorDocenteDisciplinas;
import pt.bratevex.comquest.business.implementations.siges.generators.ProfileGeneratorDocenteDisciplinasCursoSum;
import pt.bratevex.comquest.business.implementations.siges.generators.ProfileGeneratorDocenteDisciplinasTurmaSum;
import pt.bratevex.comquest.business.implementations.siges.generators.ProfileGeneratorDocenteDisciplinasTurmas;
import pt.bratevex.comquest.business.implementations.siges.generators.ProfileGeneratorDocenteOrientadorFormacaoAvancada;
import pt.bratevex.comquest.business.implementations.siges.generators.ProfileGeneratorDocenteRegencia;
import pt.bratevex.comquest.business.implementations.siges.generators.ProfileGeneratorDocenteRegenciaDisciplinaPorCurso;
import pt.bratevex.comquest.business.implementations.siges.generators.ProfileGeneratorDocenteRegenciaDisciplinaPorPeriodoCurso;
import pt.bratevex.comquest.business.implementations.siges.generators.ProfileGeneratorDocenteRegenteUCDisciplinas;
import pt.bratevex.comquest.business.implementations.siges.generators.ProfileGeneratorDocenteRegenteUCDisciplinasTurmas;
import pt.bratevex.comquest.business.implementations.siges.generators.ProfileGeneratorDocenteSurveyAnswers;
import pt.bratevex.comquest.business.implementations.siges.generators.ProfileGeneratorEntidadeColaboradores;
import pt.bratevex.comquest.business.implementations.siges.generators.ProfileGeneratorFuncionarioCargo;
import pt.bratevex.comquest.business.implementations.siges.generators.ProfileGeneratorFuncionarioConsentimentoIndividuo;
import pt.bratevex.comquest.business.implementations.siges.listofvalues.LOVAlunosAnosLectivos;
import pt.bratevex.comquest.business.implementations.siges.listofvalues.LOVAlunosCadeiras;
import pt.bratevex.comquest.business.implementations.siges.listofvalues.LOVDocentesAnosLectivos;
import pt.bratevex.comquest.business.implementations.siges.listofvalues.LOVDocentesCadeiras;
import pt.bratevex.comquest.business.implementations.siges.listofvalues.LOVDocentesDepartamentos;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileAluno;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileCandidato;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileDocente;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileEntidade;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileFuncionario;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileUC;
import pt.bratevex.comquest.business.ioc.AbstractComQuestModule;
import pt.bratevex.dif.oauth.remoteauth.IRemoteAuthProvider;
import pt.bratevex.dif.remoteauth.impl.NetpaAcademicPortalRemoteAuth;
import pt.bratevex.dif.rgpd.api.IRGPDApplicationBehaviour;
import pt.bratevex.utils.ioc.modules.IoCBinder;

/**
 * Extends AbstractComQuestModule and calls its bindIntegrator, bindProfile, bindProfileFilter,
 * bindProfileGenerator and bindLOV helpers rather than binding those kinds of component directly
 * on the binder.
 */
public class ComQuestSiGESModule extends AbstractComQuestModule {

    /**
     * Receives the binder to fill and returns nothing, so every registration has to happen inside
     * this body. A component class left out of it is not bound by this module, even when it is
     * imported above.
     */
    @Override
    public void configure(IoCBinder binder) {

        // Add-ons go straight to the IAddOn interface, each with its class's own ID constant as
        // the binding id. Both add-ons share one interface, so the id is what tells them apart,
        // and taking it from the class keeps the binding and the class in step.
        binder.bind(IAddOn.class, SurveyAddOnOnlyOneResponseForAluno.class).withId(SurveyAddOnOnlyOneResponseForAluno.ID);
        binder.bind(IAddOn.class, SurveyAddOnADOCAddValidatorsForRevisors.class).withId(SurveyAddOnADOCAddValidatorsForRevisors.ID);

        // This module's only integrator, passed as a class and not as an instance.
        bindIntegrator(binder, IntegratorSIGES.class);

        // The six profiles are aluno, funcionario, docente, candidato, entidade and UC. The filter
        // and generator groups below use these same profile names.
        bindProfile(binder, ProfileAluno.class);
        bindProfile(binder, ProfileFuncionario.class);
        bindProfile(binder, ProfileDocente.class);
        bindProfile(binder, ProfileCandidato.class);
        bindProfile(binder, ProfileEntidade.class);
        bindProfile(binder, ProfileUC.class);

        // Aluno filters, all from the filters.aluno package. Several share a suffix with an aluno
        // generator further down, for example ComissaoCurso, DelegadoCurso, Estagio, Mobilidade
        // and FormacaoAvancada.
        bindProfileFilter(binder, ProfileFilterAluno.class);
        bindProfileFilter(binder, ProfileFilterAlunoComissaoCurso.class);
        bindProfileFilter(binder, ProfileFilterAlunoConsentimentosIndividuo.class);
        bindProfileFilter(binder, ProfileFilterAlunoDelegadoCurso.class);
        bindProfileFilter(binder, ProfileFilterAlunoHistorico.class);
        bindProfileFilter(binder, ProfileFilterAlunoHistoricoPeriodo.class);
        bindProfileFilter(binder, ProfileFilterAlunoInscricoes.class);
        bindProfileFilter(binder, ProfileFilterAlunoHistoricoIngresso.class);
        bindProfileFilter(binder, ProfileFilterAlunoMobilidade.class);
        bindProfileFilter(binder, ProfileFilterAlunoPorAnaliseSIPrevina.class);
        bindProfileFilter(binder, ProfileFilterAlunoPorEntidade.class);
        bindProfileFilter(binder, ProfileFilterAlunoTipoAluno.class);
        bindProfileFilter(binder, ProfileFilterAlunoTurmaUnica.class);
        bindProfileFilter(binder, ProfileFilterAlunoEstagio.class);
        bindProfileFilter(binder, ProfileFilterAlunoFormacaoAvancada.class);
        bindProfileFilter(binder, ProfileFilterAlunoPorEntidade.class);

        // Funcionario filters. Their imports point at the filters.docente package, not a
        // funcionario one, so moving these classes also means editing those imports.
        bindProfileFilter(binder, ProfileFilterFuncionario.class);
        bindProfileFilter(binder, ProfileFilterFuncionarioCargo.class);
        bindProfileFilter(binder, ProfileFilterFuncionarioConsentimentosIndividuo.class);
        bindProfileFilter(binder, ProfileFilterFuncionarioPorAnaliseSIPrevina.class);

        // Docente filters. The orientador and co-orientador FormacaoAvancada filters match, by
        // suffix, the two docente generators of the same names further down.
        bindProfileFilter(binder, ProfileFilterDocente.class);
        bindProfileFilter(binder, ProfileFilterDocentePlanoCurricular.class);
        bindProfileFilter(binder, ProfileFilterDocenteDisciplinas.class);
        bindProfileFilter(binder, ProfileFilterDocenteRegencia.class);
        bindProfileFilter(binder, ProfileFilterDocenteCargo.class);
        bindProfileFilter(binder, ProfileFilterDocenteConsentimentosIndividuo.class);
        bindProfileFilter(binder, ProfileFilterDocentePorAnaliseSIPrevina.class);
        bindProfileFilter(binder, ProfileFilterDocenteTurmaUnica.class);
        bindProfileFilter(binder, ProfileFilterDocenteRelacoesJuridicas.class);
        bindProfileFilter(binder, ProfileFilterDocenteCategorias.class);
        bindProfileFilter(binder, ProfileFilterDocenteRegimeContratual.class);
        bindProfileFilter(binder, ProfileFilterDocenteOrientadorFormacaoAvancada.class);
        bindProfileFilter(binder, ProfileFilterDocenteCoOrientadorFormacaoAvancada.class);

        // Candidato filters. Only the PorAnaliseSIPrevina and PorEntidade suffixes reappear among
        // the candidato generators below.
        bindProfileFilter(binder, ProfileFilterCandidato.class);
        bindProfileFilter(binder, ProfileFilterCandidatoConsentimentosIndividuo.class);
        bindProfileFilter(binder, ProfileFilterCandidatoPorAnaliseSIPrevina.class);
        bindProfileFilter(binder, ProfileFilterCandidatoPorEntidade.class);
        bindProfileFilter(binder, ProfileFilterCandidatoCurso.class);

        // UC filters, all from the filters.unidadecurricular package, matching the ProfileUC
        // profile bound above.
        bindProfileFilter(binder, ProfileFilterUCPlanoDeEstudos.class);
        bindProfileFilter(binder, ProfileFilterUCInscricoes.class);
        bindProfileFilter(binder, ProfileFilterUCDSD.class);
        bindProfileFilter(binder, ProfileFilterUCRegencia.class);
        bindProfileFilter(binder, ProfileFilterUCTurmas.class);
        bindProfileFilter(binder, ProfileFilterUCPorAnaliseSIPrevina.class);
        // The entidade filters follow the UC ones with no blank line between them. Both come from
        // the filters.entidade package, and the second keeps the ProfileFilterEntidadeColabodores
        // spelling of its class name.
        bindProfileFilter(binder, ProfileFilterEntidade.class);
        bindProfileFilter(binder, ProfileFilterEntidadeColabodores.class);
     

        // Aluno generators. The Inscricoes variants (ComDSD, DSD, DSDDisciplinas,
        // DSDNaoCruzaTurmasDisciplinas, Regencia) are distinct classes, and each needs its own
        // line here to be bound by this module.
        bindProfileGenerator(binder, ProfileGeneratorAlunoInscricoes.class);
        bindProfileGenerator(binder, ProfileGeneratorAlunoInscricoesComDSD.class);
        bindProfileGenerator(binder, ProfileGeneratorAlunoInscricoesDSD.class);
        bindProfileGenerator(binder, ProfileGeneratorAlunoInscricoesDSDDisciplinas.class);
        bindProfileGenerator(binder, ProfileGeneratorAlunoInscricoesDSDNaoCruzaTurmasDisciplinas.class);
        bindProfileGenerator(binder, ProfileGeneratorAlunoInscricoesRegencia.class);
        bindProfileGenerator(binder, ProfileGeneratorAlunoMobilidade.class);
        bindProfileGenerator(binder, ProfileGeneratorAlunoHistorico.class);
        bindProfileGenerator(binder, ProfileGeneratorAlunoComissaoCurso.class);
        bindProfileGenerator(binder, ProfileGeneratorAlunoConsentimentoIndividuo.class);
        bindProfileGenerator(binder, ProfileGeneratorAlunoDelegadoCurso.class);
        bindProfileGenerator(binder, ProfileGeneratorAlunoPorAnaliseSIPrevina.class);
        bindProfileGenerator(binder, ProfileGeneratorAlunoPorEntidade.class);
        bindProfileGenerator(binder, ProfileGeneratorAlunoEstagio.class);
        bindProfileGenerator(binder, ProfileGeneratorAlunoFormacaoAvancada.class);

        // The two funcionario generators are by cargo and by individual consent.
        bindProfileGenerator(binder, ProfileGeneratorFuncionarioCargo.class);
        
        // This generator reads FuncionariosConsentimentosIndividuoDataSet rows and keys each
        // survey instance by cd_funcionario, cd_cargo and cd_instituic. Its annotation gives it
        // the id consentimentoIndividuoFuncionario and the profile funcionario.
        bindProfileGenerator(binder, ProfileGeneratorFuncionarioConsentimentoIndividuo.class);

        // Docente generators come next, then the candidato ones. The entidade collaborators generator closes the list.
        bindProfileGenerator(binder, ProfileGeneratorDocenteCursoSum.class);
        // The Sum generators sit beside their per-item counterparts: CursoSum with
        // CursoLectivoSum, and Disciplinas with DisciplinasCursoSum, DisciplinasTurmas and
        // DisciplinasTurmaSum.
        bindProfileGenerator(binder, ProfileGeneratorDocenteCursoLectivoSum.class);
        bindProfileGenerator(binder, ProfileGeneratorDocenteDisciplinas.class);
        bindProfileGenerator(binder, ProfileGeneratorDocenteDisciplinasCursoSum.class);
        bindProfileGenerator(binder, ProfileGeneratorDocenteDisciplinasTurmas.class);
        bindProfileGenerator(binder, ProfileGeneratorDocenteDisciplinasTurmaSum.class);
        // Regencia and regente generators. The PorCurso and PorPeriodoCurso splits of regencia by
        // disciplina are separate classes, each bound on its own line.
        bindProfileGenerator(binder, ProfileGeneratorDocenteRegencia.class);
        bindProfileGenerator(binder, ProfileGeneratorDocenteRegenciaDisciplinaPorCurso.class);
        bindProfileGenerator(binder, ProfileGeneratorDocenteRegenciaDisciplinaPorPeriodoCurso.class);
        bindProfileGenerator(binder, ProfileGeneratorDocenteRegenteUCDisciplinas.class);
        bindProfileGenerator(binder, ProfileGeneratorDocenteRegenteUCDisciplinasTurmas.class);
        // Cargo and individual-consent generators for docente, parallel to the two funcionario
        // generators bound above.
        bindProfileGenerator(binder, ProfileGeneratorDocenteCargo.class);
        bindProfileGenerator(binder, ProfileGeneratorDocenteConsentimentoIndividuo.class);
        bindProfileGenerator(binder, ProfileGeneratorDocenteOrientadorFormacaoAvancada.class);
        bindProfileGenerator(binder, ProfileGeneratorDocenteCoOrientadorFormacaoAvancada.class);
        // ProfileGeneratorDocenteSurveyAnswers is the last docente generator.
        bindProfileGenerator(binder, ProfileGeneratorDocenteSurveyAnswers.class);
        bindProfileGenerator(binder, ProfileGeneratorCandidatoPorAnaliseSIPrevina.class);
        bindProfileGenerator(binder, ProfileGeneratorCandidatoPorEntidade.class);
        // The only entidade generator. Its Colaboradores spelling differs from that of the
        // entidade filter bound above.
        bindProfileGenerator(binder, ProfileGeneratorEntidadeColaboradores.class);
        
        // List-of-values providers for aluno, covering anos lectivos and cadeiras.
        bindLOV(binder, LOVAlunosAnosLectivos.class);
        bindLOV(binder, LOVAlunosCadeiras.class);

        // The docente list-of-values providers cover the same two kinds as aluno and add
        // departamentos.
        bindLOV(binder, LOVDocentesAnosLectivos.class);
        bindLOV(binder, LOVDocentesCadeiras.class);
        bindLOV(binder, LOVDocentesDepartamentos.class);

        /* Overrides the "Netpa" remote authentication provider binding with NetpaAcademicPortalRemoteAuth */ 
        binder.bind(IRemoteAuthProvider.class, NetpaAcademicPortalRemoteAuth.class).withId("Netpa").override();
        
        // This is the only binding in the method marked asSingleton. The id siges tells it apart
        // from other IComQuestDashboardContribution bindings.
        binder.bind(IComQuestDashboardContribution.class, DashboardCatalogSIGESContribution.class).withId("siges").asSingleton();
        
        // Bound without withId, unlike the add-on, remote-auth and dashboard bindings.
        // RGPDApplicationComQuestSIGESBehaviour has no import, so by Java rules it is the class of
        // that name in this module's own package.
        binder.bind(IRGPDApplicationBehaviour.class, RGPDApplicationComQuestSIGESBehaviour.class);
    }

}
