/*
 * Checks how a SiGES profile instance chooses notification e-mail addresses for each e-mail
 * option, against the personal-e-mail consent in the sample data. `emails` renders the
 * `ProcessedEmails` result as one string, so each case compares status, chosen addresses, missing
 * fields, refused fields and the first-only flag at once. `setConsent` rewrites the shared consent
 * row in the database, so a test that calls it must restore the row afterwards.
 */
package pt.bratevex.comquest.business.implementations.siges.profiles;

import static org.junit.Assert.assertEquals;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import pt.bratevex.comquest.business.api.ComQuestAPI;
import pt.bratevex.comquest.business.api.objects.ProcessedEmails;
import pt.bratevex.comquest.model.ComQuestFactory;
import pt.bratevex.dif.utils.Option;

/**
 * The notification e-mails of a profile instance by option, with the personal e-mail consent of the sample data: Ana (aluno
 * 1001) consented, Bruno (1002) refused, Carla (2001) has no personal address, Gonçalo (candidato 3001) consented and has no
 * institutional one.
 */
public class SiGESProfileEmailsTest {

    @BeforeClass
    public static void install() throws Exception {
        // Setup is delegated to `SiGESProfilesTest.install()`, which runs once before all tests of
        // this class.
        SiGESProfilesTest.install();
    }

    static String emails(String profile, String key, String option) throws Exception {
        AbstractSiGESProfile instance = SiGESProfilesTest.instance(profile, key);
        ProcessedEmails emails = instance.internalGetEmailsAccordingToOptionsForInstance(instance.getBusinessObject(), option);
        return emails.getStatus() + " " + emails.getMails() + " missing" + emails.getMissingEmailFields() + " noConsent"
                + emails.getNoConsentEmailFields() + (emails.getSentOnlyFirstSuccessfullEmail() ? " first" : "");
    }

    /**
     * Updates only the row with id `individuoUsoMailPessoal` through the ComQuest session's
     * connection. Both flags are 'S' or 'N', and try-with-resources closes the statement after the
     * update.
     */
    static void setConsent(String enabled, String authorizedForAll) throws SQLException {
        try (Statement statement = ComQuestFactory.getSession().connection().createStatement()) {
            statement.executeUpdate("update dif.data_consent set enabled = '" + enabled + "', authorized_for_all = '" + authorizedForAll
                    + "' where id = 'individuoUsoMailPessoal'");
        }
    }

    /**
     * These are instance keys: Ana and Bruno are students of course 9001, and Carla is a student
     * of course 9002.
     */
    static final String ANA = "cd_aluno=1001,cd_curso=9001", BRUNO = "cd_aluno=1002,cd_curso=9001", CARLA = "cd_aluno=2001,cd_curso=9002";

    @Test
    public void optionsAndTheirRecipients() throws Exception {
        List<String> options = new ArrayList<String>();
        // The options come from the docente profile, and the expected string below fixes both
        // their ids and their order.
        for (Option<String> option : ((AbstractSiGESProfile) ComQuestAPI.getProfile("docente")).getEmailOptions("pt")) {
            options.add(option.getId() + "=" + option.getValue());
        }
        assertEquals("[SI=Apenas o e-mail institucional, SP=Apenas o e-mail pessoal, IDP=E-mail institucional ou, na falta deste, o pessoal, "
                + "PDI=E-mail pessoal ou, na falta deste, o institucional, PI=E-mail institucional e pessoal]", options.toString());
        assertEquals("CONSENT_GRANTED {email_inst=daniel.rocha@escola.pt, email=daniel.rocha@mail.pt} missing[] noConsent{}",
                emails("docente", "cd_funcionario=501", "PI"));
    }

    /** Each option's branches, with the individual's own answer (consent neither authorised nor disabled for all). */
    @Test
    public void eachOptionFollowsTheIndividualConsent() throws Exception {
        // Each case holds the profile, instance key, option and expected summary. Bruno with SP
        // gets no address, and his personal field is listed under the consent id he refused. Carla
        // with PDI has no personal address and falls back to the institutional one. The unknown
        // option XX chooses nothing but still reports CONSENT_GRANTED.
        String[][] cases = {
            {"aluno", BRUNO, "SI", "null {email_inst=a1002@alunos.escola.pt} missing[] noConsent{}"},
            {"candidato", "cd_lectivo=20242025,cd_candidato=3001", "SI", "null {} missing[] noConsent{}"},
            {"aluno", ANA, "SP", "CONSENT_GRANTED {email=ana.silva@mail.pt} missing[] noConsent{}"},
            {"aluno", BRUNO, "SP", "CONSENT_NOT_GRANTED {} missing[] noConsent{email=individuoUsoMailPessoal}"},
            {"aluno", CARLA, "SP", "CONSENT_NOT_GRANTED {} missing[email] noConsent{}"},
            {"aluno", BRUNO, "IDP", "CONSENT_NOT_GRANTED {email_inst=a1002@alunos.escola.pt} missing[] noConsent{} first"},
            {"candidato", "cd_lectivo=20242025,cd_candidato=3001", "IDP", "CONSENT_GRANTED {email=goncalo.pires@mail.pt} missing[] noConsent{} first"},
            {"aluno", ANA, "PDI", "CONSENT_GRANTED {email=ana.silva@mail.pt} missing[] noConsent{} first"},
            {"aluno", BRUNO, "PDI", "CONSENT_NOT_GRANTED {email_inst=a1002@alunos.escola.pt} missing[] noConsent{email=individuoUsoMailPessoal} first"},
            {"aluno", CARLA, "PDI", "CONSENT_NOT_GRANTED {email_inst=a2001@alunos.escola.pt} missing[email] noConsent{} first"},
            {"aluno", ANA, "PI", "CONSENT_GRANTED {email_inst=a1001@alunos.escola.pt, email=ana.silva@mail.pt} missing[] noConsent{}"},
            {"aluno", BRUNO, "PI", "CONSENT_NOT_GRANTED {email_inst=a1002@alunos.escola.pt} missing[] noConsent{email=individuoUsoMailPessoal}"},
            {"aluno", CARLA, "PI", "CONSENT_NOT_GRANTED {email_inst=a2001@alunos.escola.pt} missing[email] noConsent{}"},
            {"aluno", ANA, "XX", "CONSENT_GRANTED {} missing[] noConsent{}"}};
        for (String[] c : cases) {
            assertEquals(c[1] + " " + c[2], c[3], emails(c[0], c[1], c[2]));
        }
    }

    /** Authorised for all users, the personal address is used whatever the answer; disabled (and not authorised), never. */
    @Test
    public void consentAuthorisedOrDisabledForAllUsersOverridesTheAnswer() throws Exception {
        try {
            // Disabled but authorised for all yields ENABLED_FOR_ALL, so Bruno's refusal is
            // overridden and his personal address is used.
            setConsent("N", "S");
            assertEquals("ENABLED_FOR_ALL {email=bruno.costa@mail.pt} missing[] noConsent{}", emails("aluno", BRUNO, "SP"));
            assertEquals("ENABLED_FOR_ALL {email_inst=a2001@alunos.escola.pt} missing[email] noConsent{}", emails("aluno", CARLA, "PI"));
            // Both flags off yields DISABLED_FOR_ALL, so Ana's consent is ignored and PDI falls
            // back to her institutional address. Gonçalo has no institutional address, so he gets
            // none.
            setConsent("N", "N");
            assertEquals("DISABLED_FOR_ALL {email_inst=a1001@alunos.escola.pt} missing[] noConsent{email=individuoUsoMailPessoal} first",
                    emails("aluno", ANA, "PDI"));
            assertEquals("DISABLED_FOR_ALL {} missing[] noConsent{email=individuoUsoMailPessoal} first",
                    emails("candidato", "cd_lectivo=20242025,cd_candidato=3001", "IDP"));
        } finally {
            // This restores enabled-but-not-authorised-for-all, the state the other tests expect,
            // where each individual's own answer decides.
            setConsent("S", "N");
        }
    }
}
