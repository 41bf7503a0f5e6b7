/*
 * Shared base for the SiGES-backed profiles. It links a platform user to the profile instances of
 * one individual, and it picks which e-mail addresses a notification goes to. attemptUserBind lets
 * the subclass fill the user's codeIndividuo attribute, then bindToUser points every stored
 * instance of that individual at the user. internalGetEmailsAccordingToOptionsForInstance turns a
 * mail option ID, the row's email and email_inst columns and the personal-mail consent into a
 * ProcessedEmails result.
 */
package pt.bratevex.comquest.business.implementations.siges.profiles;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.comquest.business.api.ComQuestAPI;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.api.impl.AbstractProfileSQLDataSetImpl;
import pt.bratevex.comquest.business.api.interfaces.IProfileInstance;
import pt.bratevex.comquest.business.api.objects.ConsentStatus;
import pt.bratevex.comquest.business.api.objects.ProcessedEmails;
import pt.bratevex.comquest.business.utils.ComQuestUtils;
import pt.bratevex.comquest.model.data.AccountProfile;
import pt.bratevex.comquest.model.data.ProfileInstance;
import pt.bratevex.dif.controller.security.objects.IDIFUser;
import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.dif.rgpd.api.RGPDManager;
import pt.bratevex.dif.rgpd.api.exceptions.RGPDException;
import pt.bratevex.dif.utils.Option;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

public abstract class AbstractSiGESProfile extends AbstractProfileSQLDataSetImpl {

	public static final String 	CD_INSTITUIC 														= "cd_instituic";
	/**
	 * Consent ID that RGPDManager checks before a personal address may be used;
	 * getPrivateEmailConcentID returns it.
	 */
	public static final String									CONSENTIMENTO_INDIVIDUO_USO_MAIL_PESSOAL	= "individuoUsoMailPessoal";

	private static final String EMAIL_FIELD_EMAIL = "email";
	private static final String EMAIL_FIELD_EMAIL_INST = "email_inst";

	/**
	 * Names of the user attributes that subclasses read to find the individual. They are public
	 * and not final, so reassigning one changes it for every profile.
	 */
	public static String ALUNO_LDAP_ATTR 											= "cd_aluno";
	public static String CANDIDATO_LDAP_ATTR 									= "cd_candidato";
	public static String CURSO_LDAP_ATTR 												= "cd_curso";
	public static String FUNCIONARIO_LDAP_ATTR 									= "cd_funcionario";
	public static String ID_INDIVIDUO 													= "id_individuo";
	/**
	 * User attribute that holds the individual's ID. attemptUserBind reads it, and the subclasses'
	 * checkExistingProfileAttributesInUser write it when it is missing.
	 */
	public static String INDIVIDUO_LDAP_ATTR 										= "codeIndividuo";
	public static String LECTIVO_LDAP_ATTR 											= "cd_lectivo";

	/**
	 * Mail option IDs, as the branches below treat them: institutional only (SI), personal only
	 * (SP), institutional then personal (IDP), personal then institutional (PDI), and both (PI).
	 */
	private static final String									NOTIFICATION_OPTION_IDP					= "IDP";
	private static final String									NOTIFICATION_OPTION_PDI					= "PDI";
	private static final String									NOTIFICATION_OPTION_PI					= "PI";
	private static final String									NOTIFICATION_OPTION_SI					= "SI";
	private static final String									NOTIFICATION_OPTION_SP						= "SP";

	public boolean allowAutoMapToAccount() {
		return false;
	}

	public boolean attemptUserBind(Long accountID, IDIFUser difUser) throws DefinitionClassNotAnnotated, IdentityManagerException, DataSetException, SQLException, PropertyVetoException, ConfigurationException {

		if (!hasAutoBindToUserCapability())
			return false;

		// Only when the attribute is absent does the subclass derive it from its own codes,
		// writing it into the user's attribute map so the check below can see it.
		if (difUser.getAttribute(INDIVIDUO_LDAP_ATTR) == null)
			checkExistingProfileAttributesInUser(accountID, difUser);

		Map<String, String> params = new HashMap<>();

		// If it is still absent, no matching row was found, so nothing is bound and the method
		// returns false. bindToUser receives only the id_individuo entry.
		if (difUser.getAttribute(INDIVIDUO_LDAP_ATTR) != null) {
			params.put(ID_INDIVIDUO, difUser.getAttribute(INDIVIDUO_LDAP_ATTR).toString());
			return bindToUser(accountID, difUser, params) != null;
		}

		return false;
	}

	/**
	 * Returns the instance for the last business key processed. It returns null when the account
	 * has no profile or the subclass finds no keys.
	 */
	public IProfileInstance<GenericBeanAttributes> bindToUser(Long accountID, IDIFUser difUser, Map<String, String> attributes) throws DefinitionClassNotAnnotated,
			IdentityManagerException, DataSetException, SQLException, PropertyVetoException, ConfigurationException {

		IProfileInstance<GenericBeanAttributes> result = null;
		ProfileInstance profileInstance;

		AccountProfile accountProfile = getAccountProfile(accountID);
		if (accountProfile != null) {
			// Gives one key per subclass row of the individual, e.g. "cd_aluno=123,cd_curso=9001".
			for (String businessKeyValues : getProfileIndividuosBusinessKeys(accountID, attributes)) {
				result = ComQuestAPI.getProfile(getID()).getInstance(accountID, businessKeyValues);
				// Instances already owned by this user are skipped. Unowned instances, and
				// instances owned by another user, are reassigned to this one.
				if (result.getUser() == null || result.getUser().getID() != difUser.getID()) {
					profileInstance = getProfileInstance(accountProfile.getId(), businessKeyValues);
					if (profileInstance != null) {
						profileInstance.setUserId(difUser.getID());
						getComQuestService().getProfileInstanceDataSet().update(profileInstance);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Must store the individual's ID under INDIVIDUO_LDAP_ATTR in the user's attributes when other
	 * attributes allow it. If it is left unset, attemptUserBind returns false.
	 */
	protected abstract void checkExistingProfileAttributesInUser(Long accountID, IDIFUser difUser) throws DefinitionClassNotAnnotated, DataSetException, SQLException,
			PropertyVetoException, ConfigurationException;

	@Deprecated
	public List<String> getEmailAttributes() {

		List<String> mailFields = new ArrayList<String>();

		mailFields.add(EMAIL_FIELD_EMAIL_INST);
		mailFields.add(EMAIL_FIELD_EMAIL);

		return mailFields;
	}

	/**
	 * Labels come from the application messages for the given language. A key absent from that map
	 * gives a null label.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List<Option<String>> getEmailOptions(String language) {

		Map<String, String> messages = ComQuestUtils.getComQuestApplicationMessages(language);

		List<Option<String>> list = new ArrayList<>();
		list.add(new Option(NOTIFICATION_OPTION_SI, messages.get("sigesMailOptionsOnlyInstitucional")));
		list.add(new Option(NOTIFICATION_OPTION_SP, messages.get("sigesMailOptionsOnlyPessoal")));
		list.add(new Option(NOTIFICATION_OPTION_IDP, messages.get("sigesMailOptionsInstitucionalOuPessoal")));
		list.add(new Option(NOTIFICATION_OPTION_PDI, messages.get("sigesMailOptionsPessoalOuInstitucional")));
		list.add(new Option(NOTIFICATION_OPTION_PI, messages.get("sigesMailOptionsAmbos")));

		return list;
	}

	public String getInstanceUserBusinessName() throws DefinitionClassNotAnnotated, DataSetException, SQLException, PropertyVetoException, ConfigurationException {

		GenericBeanAttributes businessObject = getBusinessObject();

		if (businessObject == null)
			return null;

		return businessObject.getAttributeAsString("NM_COMPLETO");
	}

	public String getPrivateEmailConcentID() {

		return CONSENTIMENTO_INDIVIDUO_USO_MAIL_PESSOAL;
	}

	/**
	 * Must return one key string per profile row of the individual named by the id_individuo entry
	 * of attributes. An empty list makes bindToUser bind nothing.
	 */
	public abstract List<String> getProfileIndividuosBusinessKeys(Long accountID, Map<String, String> attributes);

	public boolean hasAutoBindToUserCapability() {

		return true;
	}

	/**
	 * Consent is looked up by the row's id_individuo, not by platform user.
	 */
	@Override
	public boolean hasGivenConsentToPersonalEMail(GenericBeanAttributes instance) throws RGPDException, DataSetException {
		return RGPDManager.getInstance().hasGivenConsentToUserByBusinessID(instance.getAttributeAsString(ID_INDIVIDUO), getPrivateEmailConcentID());
	}

	/**
	 * The consent status is set for every option except SI. An unknown or null option ID gets a
	 * status but no addresses at all.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public ProcessedEmails internalGetEmailsAccordingToOptionsForInstance(GenericBeanAttributes instance, String chosenMailOptionID) throws RGPDException, DataSetException {

		String emailPessoal = instance.getAttributeAsString(EMAIL_FIELD_EMAIL);
		String emailInstitucional = instance.getAttributeAsString(EMAIL_FIELD_EMAIL_INST);

		ProcessedEmails result = new ProcessedEmails();

		// A global authorization wins over a global disable. Only when neither applies does the
		// status come from the individual's own consent.
		if (!NOTIFICATION_OPTION_SI.equals(chosenMailOptionID)) {
			if (RGPDManager.getInstance().isConsentAuthorizedForAllUsers(getPrivateEmailConcentID())) {
				result.setStatus(ConsentStatus.ENABLED_FOR_ALL);
			} else {
				if (RGPDManager.getInstance().isConsentDisabledAndNotAuthorizedForAllUsers(getPrivateEmailConcentID())) {
					result.setStatus(ConsentStatus.DISABLED_FOR_ALL);
				} else {
					if (hasGivenConsentToPersonalEMail(instance)) {
						result.setStatus(ConsentStatus.CONSENT_GRANTED);
					} else {
						result.setStatus(ConsentStatus.CONSENT_NOT_GRANTED);
					}
				}
			}
		}

		// In every branch, the personal address is added only when it is not blank and
		// hasGivenConsentToPersonalEMail returns true, whatever status was set above. Otherwise
		// the blank address or the missing consent is reported on the result.
		if (NOTIFICATION_OPTION_SI.equals(chosenMailOptionID)) {
			result.addMail(EMAIL_FIELD_EMAIL_INST, emailInstitucional);
		} else if (NOTIFICATION_OPTION_SP.equals(chosenMailOptionID)) {
			if (StringUtils.isBlank(emailPessoal))
				result.reportMissingEmail(EMAIL_FIELD_EMAIL, emailPessoal);
			else if (hasGivenConsentToPersonalEMail(instance))
				result.addMail(EMAIL_FIELD_EMAIL, emailPessoal);
			else
				result.reportNoConsentForEmail(EMAIL_FIELD_EMAIL, emailPessoal, getPrivateEmailConcentID());
		} else if (NOTIFICATION_OPTION_IDP.equals(chosenMailOptionID)) {
			result.addMail(EMAIL_FIELD_EMAIL_INST, emailInstitucional);
			// The personal address is tried only when hasMailsToSend reports nothing after the
			// institutional address was added.
			if (!result.hasMailsToSend()) {
				if (StringUtils.isBlank(emailPessoal))
					result.reportMissingEmail(EMAIL_FIELD_EMAIL, emailPessoal);
				else if (hasGivenConsentToPersonalEMail(instance))
					result.addMail(EMAIL_FIELD_EMAIL, emailPessoal);
				else
					result.reportNoConsentForEmail(EMAIL_FIELD_EMAIL, emailPessoal, getPrivateEmailConcentID());
			}
			// This flag is set for the two fallback options, IDP and PDI, but not for PI, which
			// adds both addresses.
			result.setSentOnlyFirstSuccessfullEmail(true);
		} else if (NOTIFICATION_OPTION_PDI.equals(chosenMailOptionID)) {
			if (StringUtils.isBlank(emailPessoal))
				result.reportMissingEmail(EMAIL_FIELD_EMAIL, emailPessoal);
			else if (hasGivenConsentToPersonalEMail(instance))
				result.addMail(EMAIL_FIELD_EMAIL, emailPessoal);
			else
				result.reportNoConsentForEmail(EMAIL_FIELD_EMAIL, emailPessoal, getPrivateEmailConcentID());

			// This mirrors IDP: the institutional address is added only when the personal one was
			// blank or lacked consent.
			if (!result.hasMailsToSend()) {
				result.addMail(EMAIL_FIELD_EMAIL_INST, emailInstitucional);
			}
			result.setSentOnlyFirstSuccessfullEmail(true);
		} else if (NOTIFICATION_OPTION_PI.equals(chosenMailOptionID)) {
			result.addMail(EMAIL_FIELD_EMAIL_INST, emailInstitucional);
			if (StringUtils.isBlank(emailPessoal))
				result.reportMissingEmail(EMAIL_FIELD_EMAIL, emailPessoal);
			else if (hasGivenConsentToPersonalEMail(instance))
				result.addMail(EMAIL_FIELD_EMAIL, emailPessoal);
			else
				result.reportNoConsentForEmail(EMAIL_FIELD_EMAIL, emailPessoal, getPrivateEmailConcentID());
		}

		return result;
	}

}
