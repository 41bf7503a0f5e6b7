/*
 * Offers static entry points that let the SiGES side query and manage ComQuest surveys using SiGES
 * codes. Most methods turn student, course, employee or candidate codes into comma-separated
 * "key=value" identity strings or filter lists. They pass these to ComQuestRules and cast its
 * result to the expected type. getPendingSurveyLinks works out a base URL once, collects pending
 * survey instances for the student, the employee or both, and lets calculateURL build each link.
 * registerAccountForApplication makes sure an Account, a siges AccountIntegrator and the SiGES
 * AccountProfiles exist, in that order, creating only what is missing.
 */
package pt.bratevex.comquest.business.implementations.siges;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.hibernate.cfg.Configuration;
import org.hibernate.cfg.Environment;

import pt.bratevex.comquest.business.api.ComQuestAPI;
import pt.bratevex.comquest.business.api.exceptions.ComQuestException;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.api.interfaces.IProfile;
import pt.bratevex.comquest.business.implementations.siges.generators.ProfileGeneratorAlunoInscricoes;
import pt.bratevex.comquest.business.implementations.siges.generators.ProfileGeneratorDocenteRegenciaDisciplinaPorCurso;
import pt.bratevex.comquest.business.implementations.siges.profiles.AbstractSiGESProfile;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileAluno;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileCandidato;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileFuncionario;
import pt.bratevex.comquest.business.rules.ComQuestRules;
import pt.bratevex.comquest.business.rules.PendingSurveyStatus;
import pt.bratevex.comquest.model.data.Account;
import pt.bratevex.comquest.model.data.AccountIntegrator;
import pt.bratevex.comquest.model.data.AccountProfile;
import pt.bratevex.comquest.model.data.ProfileInstance;
import pt.bratevex.comquest.model.data.SurveyInstance;
import pt.bratevex.dif.controller.http.HTTPControllerConfiguration;
import pt.bratevex.dif.exception.InternalFrameworkException;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.hibernate.HibernateUtil;
import pt.bratevex.dif.presentation.entities.system.difsso.SSORequester;
import pt.bratevex.dif.rules.exceptions.MissingContextException;
import pt.bratevex.dif.rules.exceptions.rules.RuleGroupException;
import pt.bratevex.dif.utils.http.HttpUtils;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;
import pt.bratevex.utils.crypto.exeption.CryptoException;

/** API of the comquest to the SiGES system
 */
public class ComQuestSIGESAPI extends ComQuestAPI {
	
    
    /**
     * Convenience overload: no period filter, no explicit ComQuest base URL, and a given course is
     * matched against the enrolment-course column.
     */
    public static PendingSurveyStatus getPendingSurveyInstances(Long surveyID, Long cdFuncionario, Long cdDiscip, Long cdCurso) throws DataSetException, MissingContextException, RuleGroupException, InternalFrameworkException {
    	return getPendingSurveyInstances(surveyID, cdFuncionario, cdDiscip, cdCurso, null, true);
    }
    
    public static PendingSurveyStatus getPendingSurveyInstances(Long surveyID, Long cdFuncionario, Long cdDiscip, Long cdCurso, String comQuestBaseURL, Boolean useFiltroCursoInscricao) throws DataSetException, MissingContextException, RuleGroupException, InternalFrameworkException {
    	// Passes a null cdPeriodo, so the full overload adds no period filter.
    	return getPendingSurveyInstances(surveyID, cdFuncionario, cdDiscip, cdCurso, null, comQuestBaseURL, useFiltroCursoInscricao);
    }
    
    public static PendingSurveyStatus getPendingSurveyInstances(Long surveyID, Long cdFuncionario, Long cdDiscip, Long cdCurso, String cdPeriodo, String comQuestBaseURL, Boolean useFiltroCursoInscricao) throws DataSetException, MissingContextException, RuleGroupException, InternalFrameworkException {
    	
    	// Each entry is a "COLUMN=value" string, and an empty list adds no restriction beyond
    	// survey and employee. For example, cdDiscip 42 and cdCurso 7 with the flag true give two
    	// entries in this order: "<CD_DISCIP>=42" then "<CD_CURSO_INSCRICAO>=7".
    	List<String> filters = new ArrayList<String>();
    	
    	if ( cdDiscip != null) {
    		filters.add(ProfileGeneratorAlunoInscricoes.CD_DISCIP+"="+cdDiscip);
    	}
    	
    	if (cdPeriodo != null) { 
    		
    		// The period value is appended unquoted here, while clearSurveyAnswers wraps it in
    		// single quotes.
    		filters.add(ProfileGeneratorAlunoInscricoes.CD_DURACAO+"="+cdPeriodo);
    		
    	}
    	
    	if (cdCurso != null) {
    		// Chooses between the enrolment-course column of the docente generator and the course
    		// column of the student generator. The Boolean flag is unboxed only when cdCurso is
    		// present.
    		if (useFiltroCursoInscricao) {
    			filters.add(ProfileGeneratorDocenteRegenciaDisciplinaPorCurso.CD_CURSO_INSCRICAO + "=" + cdCurso);
    		}
    		else {
    			filters.add(ProfileGeneratorAlunoInscricoes.CD_CURSO + "=" + cdCurso);
    		}
    	}
    	
    	// The employee identity string is always built, so a null cdFuncionario becomes the text
    	// "null" in it. The rules result is cast, so any other result type fails with
    	// ClassCastException here.
    	return (PendingSurveyStatus) ComQuestRules.getInstance().getPendingSurveyInstances(surveyID, ProfileFuncionario.CD_FUNCIONARIO + "=" + cdFuncionario, filters, comQuestBaseURL).getResult();
    }
    
    public static List<ProfileInstance> getProfileInstances(Long cdFuncionario, Long cdAluno, Long cdCurso, String cdLectivo, Long cdCandidato) throws DataSetException {
    	// Finds profile instances whose parameterList equals one identity string. Only the first
    	// complete combination applies, checked in this order: student with course, then employee,
    	// then candidate. If none is complete, no parameterList filter is added and every instance
    	// meeting the joins is returned.
    	Query<ProfileInstance> query = ProfileInstance.getDataSetInstance().query();
    	
    	query.addJoin(ProfileInstance.FK().accountProfile(), JoinType.NORMAL);
    	query.addJoin(ProfileInstance.FK().accountProfile().account(), JoinType.NORMAL);
    	
    	if(cdAluno != null && cdCurso != null) {
    		// The match is exact, so key order matters: CD_ALUNO comes first, then CD_CURSO, as
    		// everywhere else in this class. For example, student 123 on course 9 gives
    		// "<CD_ALUNO>=123,<CD_CURSO>=9".
    		query.equals("parameterList", ProfileAluno.CD_ALUNO+"="+cdAluno + "," + ProfileAluno.CD_CURSO+"="+cdCurso);
    	} else if(cdFuncionario != null) {
    		query.equals("parameterList", ProfileFuncionario.CD_FUNCIONARIO+"="+cdFuncionario);
    	} else if(StringUtils.isNotBlank(cdLectivo) && cdCandidato != null) {
			query.equals("parameterList", ProfileCandidato.CD_LECTIVO+"="+cdLectivo + "," + ProfileCandidato.CD_CANDIDATO+"="+cdCandidato);
    	}
    	
    	return query.asList();
    }
    
    public static Map<String, String> getPendingSurveyLinks(Long accountID, Long cdCurso, Long cdAluno) throws DataSetException, ComQuestException, MissingContextException, RuleGroupException, UnsupportedEncodingException {
    	// Passes null URL and SSO flag. The next overload turns this into a search of all pending
    	// surveys with no base URL given explicitly.
    	return getPendingSurveyLinks(accountID, cdCurso, cdAluno, null, null);
    }
    
    public static Map<String, String> getPendingSurveyLinks(Long accountID, Long cdCurso, Long cdAluno, String comquestRemoteBaseURL, Boolean useSSO) throws DataSetException, ComQuestException, MissingContextException, RuleGroupException {
    	// No employee code, all pending surveys rather than only mandatory ones, and plain or
    	// SSO-stage links instead of requester URLs.
    	return getPendingSurveyLinks(accountID, cdCurso, cdAluno, null, false, comquestRemoteBaseURL, useSSO, false);
    }

    
    /**
     * Gets pending surveys and returns a map with the Description and Link of those surveys
     * @param accountID
     * @param cdCurso
     * @param cdAluno
     * @param cdFuncionario
     * @param onlyMandatory
     * @param serverURL
     * @param useSSO
     * @param generateSSORequesterURL
     * @return
     * @throws DataSetException
     * @throws ComQuestException
     * @throws MissingContextException
     * @throws RuleGroupException
     */
    public static Map<String, String> getPendingSurveyLinks(Long accountID, Long cdCurso, Long cdAluno, Long cdFuncionario, Boolean onlyMandatory, String serverURL, Boolean useSSO, boolean generateSSORequesterURL) throws DataSetException, ComQuestException, MissingContextException, RuleGroupException {
    	
    	Map<String, String> results = new HashMap<String, String>();
    	// These three values are decided once and passed to calculateURL for every instance, so
    	// every link in the returned map has the same form.
    	boolean hasServerBaseURL = false;
    	boolean usesSSOAuthentication = false;
    	String baseURLForComQuest = null;
    	
    	if (StringUtils.isNotBlank(serverURL)) {
    		hasServerBaseURL = true;
    		// The SSO stage link is used only when useSSO is true and requester URLs were not
    		// asked for. With generateSSORequesterURL true, the plain base URL is kept so that
    		// getSurveyURL can build the link instead.
    		if (!generateSSORequesterURL && useSSO != null && useSSO) {
    			usesSSOAuthentication = true;
    			Map<String, String> ssoParameters = new HashMap<String, String>();
    			
    			ssoParameters.put("serverURL", serverURL);
    			ssoParameters.put("stageID", "fillsurvey");
    			ssoParameters.put("returnToPreviousCallbackStageOnError", "true");
    			
    			// The stage parameters come from a HashMap, so their order in the query string is
    			// not fixed. calculateURL later appends "&stageParameters=ID=<id>" to this link.
    			baseURLForComQuest = HttpUtils.getStageLinkWithParameters(SSORequester.class.getSimpleName(), CollectionUtils.keyValueMapToString(ssoParameters, "&", "="));
    		}
    		else {
				if (!StringUtils.startsWith(serverURL, "http"))
					baseURLForComQuest = "http://" + serverURL;
				else
					baseURLForComQuest = serverURL;
				
				if (!StringUtils.endsWith(baseURLForComQuest, "/"))
					baseURLForComQuest += "/";
				
				if (!generateSSORequesterURL) {
					// The base ends in "ID=", so calculateURL only appends the instance id. For
					// example, id 17 turns the base into "...page?stage=fillsurvey&ID=17".
					baseURLForComQuest = baseURLForComQuest + "page?stage=fillsurvey&ID=";
				}
    		}
    	}
    	else if (StringUtils.isNotBlank(HTTPControllerConfiguration.getInstance().getServerBaseURL())) {
    		// The configured server base URL is used only when serverURL is blank. This path never
    		// uses SSO and adds no scheme. When both are blank, hasServerBaseURL stays false and
    		// every value in the map is null.
    		hasServerBaseURL = true;
    		baseURLForComQuest = HTTPControllerConfiguration.getInstance().getServerBaseURL();
    		if (!StringUtils.endsWith(baseURLForComQuest, "/"))
    			baseURLForComQuest += "/";
    		if (!generateSSORequesterURL) {
    			baseURLForComQuest = baseURLForComQuest + "page?stage=fillsurvey&ID=";
    		}
    	}
    	
    	// Student surveys need both the course and the student code. With only one of them, this
    	// block is skipped without error.
    	if(cdCurso != null && cdAluno != null) {
    		
	    	List<SurveyInstance> surveyInstanceList = null;
	    	
	    	if(onlyMandatory)
	    		surveyInstanceList = getMandatoryPendingSurveys(accountID, cdCurso, cdAluno);
	    	else
	    		surveyInstanceList = getPendingSurveys(accountID, cdCurso, cdAluno);
	
	    	// fill map
	    	for (SurveyInstance surveyInstance : surveyInstanceList) {
	    		
	    		// The map key is the survey title joined directly to the instance title, with no
	    		// separator. Two instances with the same combined text share one key, and the
	    		// later one overwrites the earlier.
	    		String description = surveyInstance.getSurvey().getTitle() + (StringUtils.isNotBlank(surveyInstance.getTitle()) ? surveyInstance.getTitle() : "");
	    		String url = calculateURL(generateSSORequesterURL, hasServerBaseURL, usesSSOAuthentication, baseURLForComQuest, surveyInstance);
	    		
	    		results.put(description, url);
	    	}
    	}
    	
    	// This block runs on its own, separate from the student block. With both identities given,
    	// the map holds surveys of both, and an employee entry with the same description replaces
    	// the student entry.
    	if(cdFuncionario != null) {
    		List<SurveyInstance> surveyInstanceList = null;
	    	
	    	if(onlyMandatory)
	    		surveyInstanceList = getMandatoryPendingSurveys(accountID, cdFuncionario);
	    	else
	    		surveyInstanceList = getPendingSurveys(accountID, cdFuncionario);
	
	    	// fill map
	    	for (SurveyInstance surveyInstance : surveyInstanceList) {
	    		
	    		String description = surveyInstance.getSurvey().getTitle() + (StringUtils.isNotBlank(surveyInstance.getTitle()) ? surveyInstance.getTitle() : "");
	    		String url = calculateURL(generateSSORequesterURL, hasServerBaseURL, usesSSOAuthentication, baseURLForComQuest, surveyInstance);
	    		
	    		results.put(description, url);
	    	}
    	}
    	
    	return results;
    }

	/**
	 * Returns null when no base URL was found. Otherwise it builds one of three forms: a requester
	 * URL from getSurveyURL, the SSO stage link plus "&stageParameters=ID=<id>", or the plain base
	 * ending in "ID=" followed by the id.
	 */
	private static String calculateURL(boolean generateSSORequesterURL,
			boolean hasServerBaseURL, boolean usesSSOAuthentication,
			String baseURLForComQuest, SurveyInstance surveyInstance)
			throws ComQuestException {
		
		String url = null;
		
		if (hasServerBaseURL) {			
			if (generateSSORequesterURL) {
				try {
					// getSurveyURL from the parent API builds the link from the base and the
					// instance id. Its encoding and crypto failures are rethrown as
					// ComQuestException, so callers handle a single checked type.
					url = getSurveyURL(baseURLForComQuest, surveyInstance.getId(), true);
				} catch (UnsupportedEncodingException | CryptoException e) {
					throw new ComQuestException(e);
				}
			}
			else if (usesSSOAuthentication) {
				url = baseURLForComQuest + "&stageParameters=ID=" + surveyInstance.getId();	
			}
			else {
				url = baseURLForComQuest + surveyInstance.getId();
			}
		}
		return url;
	}
    	
    public static List<SurveyInstance> getPendingSurveys(Long accountID, Long cdCurso, Long cdAluno) throws DataSetException, ComQuestException, MissingContextException, RuleGroupException {
    	// The identity string must follow the stored parameterList format, student code first and
    	// then course. The rules result is cast without a check.
    	return (List<SurveyInstance>) ComQuestRules.getInstance().getPendingSurveys(accountID, ProfileAluno.CD_ALUNO+"="+cdAluno + "," + ProfileAluno.CD_CURSO+"="+cdCurso).getResult();
    }

    /**
     * Same identity string as getPendingSurveys, but asks the rules only for mandatory pending
     * instances.
     */
    public static List<SurveyInstance> getMandatoryPendingSurveys(Long accountID, Long cdCurso, Long cdAluno) throws DataSetException, ComQuestException, MissingContextException, RuleGroupException {
    	return (List<SurveyInstance>) ComQuestRules.getInstance().getMandatoryPendingSurveys(accountID, ProfileAluno.CD_ALUNO+"="+cdAluno + "," + ProfileAluno.CD_CURSO+"="+cdCurso).getResult();
    }
    
    /**
     * Employee variant: the identity string holds only the employee code.
     */
    public static List<SurveyInstance> getPendingSurveys(Long accountID, Long cdFuncionario) throws DataSetException, ComQuestException, MissingContextException, RuleGroupException {
    	return (List<SurveyInstance>) ComQuestRules.getInstance().getPendingSurveys(accountID, ProfileFuncionario.CD_FUNCIONARIO+"="+cdFuncionario).getResult();
    }

    public static List<SurveyInstance> getMandatoryPendingSurveys(Long accountID, Long cdFuncionario) throws DataSetException, ComQuestException, MissingContextException, RuleGroupException {
    	return (List<SurveyInstance>) ComQuestRules.getInstance().getMandatoryPendingSurveys(accountID, ProfileFuncionario.CD_FUNCIONARIO+"="+cdFuncionario).getResult();
    }

    /**
     * The hasPending* overloads differ only in the identity string they hand to ComQuestRules. The
     * candidate overloads take the lectivo code as a String and put it before the candidate code.
     */
    public static Boolean hasPendingMandatorySurveys(Long accountID, Long cdFuncionario) throws DataSetException, DefinitionClassNotAnnotated, MissingContextException, RuleGroupException {
    	return ComQuestRules.getInstance().hasPendingMandatorySurveys(accountID, ProfileFuncionario.CD_FUNCIONARIO+"="+cdFuncionario);
	}
    
    public static Boolean hasPendingMandatorySurveys(Long accountID, Long cdCurso, Long cdAluno) throws DataSetException, DefinitionClassNotAnnotated, MissingContextException, RuleGroupException {
		return ComQuestRules.getInstance().hasPendingMandatorySurveys(accountID, ProfileAluno.CD_ALUNO+"="+cdAluno + "," + ProfileAluno.CD_CURSO+"="+cdCurso);
	}

	public static Boolean hasPendingMandatorySurveys(Long accountID, String codeLectivo, Long cdCandidato) throws DataSetException, DefinitionClassNotAnnotated, MissingContextException, RuleGroupException {
		return ComQuestRules.getInstance().hasPendingMandatorySurveys(accountID, ProfileCandidato.CD_LECTIVO+"="+codeLectivo + "," + ProfileCandidato.CD_CANDIDATO+"="+cdCandidato);
	}
	
	/**
	 * Asks the rules about optional, not mandatory, pending surveys, for an employee identity.
	 */
	public static Boolean hasPendingOpcionalSurveys(Long accountID, Long cdFuncionario) throws DataSetException, DefinitionClassNotAnnotated, MissingContextException, RuleGroupException {
    	return ComQuestRules.getInstance().hasPendingOptionalSurveys(accountID, ProfileFuncionario.CD_FUNCIONARIO+"="+cdFuncionario);
	}
    
    public static Boolean hasPendingOpcionalSurveys(Long accountID, Long cdCurso, Long cdAluno) throws DataSetException, DefinitionClassNotAnnotated, MissingContextException, RuleGroupException {
		return ComQuestRules.getInstance().hasPendingOptionalSurveys(accountID, ProfileAluno.CD_ALUNO+"="+cdAluno + "," + ProfileAluno.CD_CURSO+"="+cdCurso);
	}

	public static Boolean hasPendingOptionalSurveys(Long accountID, String codeLectivo, Long cdCandidato) throws DataSetException, DefinitionClassNotAnnotated, MissingContextException, RuleGroupException {
		return ComQuestRules.getInstance().hasPendingOptionalSurveys(accountID, ProfileCandidato.CD_LECTIVO+"="+codeLectivo + "," + ProfileCandidato.CD_CANDIDATO+"="+cdCandidato);
	}
    
	public static Boolean hasPendingSurveys(Long accountID, Long cdFuncionario) throws DataSetException, ComQuestException, MissingContextException, RuleGroupException {
    	return ComQuestRules.getInstance().hasPendingSurveys(accountID, ProfileFuncionario.CD_FUNCIONARIO + "=" + cdFuncionario);
	}
    
	/**
	 * The student identity string is built in the same order as the other methods, so it matches
	 * stored parameter lists.
	 */
	public static Boolean hasPendingSurveys(Long accountID, Long cdCurso, Long cdAluno) throws DataSetException, ComQuestException, MissingContextException, RuleGroupException {
		return ComQuestRules.getInstance().hasPendingSurveys(accountID, ProfileAluno.CD_ALUNO + "=" + cdAluno + "," + ProfileAluno.CD_CURSO + "=" + cdCurso);
    }   
    
	public static Boolean hasPendingSurveys(Long accountID, String codeLectivo, Long cdCandidato) throws DataSetException, ComQuestException, MissingContextException, RuleGroupException {
		return ComQuestRules.getInstance().hasPendingSurveys(accountID, ProfileCandidato.CD_LECTIVO + "=" + codeLectivo + "," + ProfileCandidato.CD_CANDIDATO + "=" + cdCandidato);
	}
    
    /**
     * Registers an account for an application, using the given session factory with no instance.
     * 
     * @param accountID
     *      The ID of an existing account to use. Leave null to use the application's account.
     * 
     * @param applicationID
     *      The ID of the application.
     * 
     * @param sessionFactoryID
     *      The ID of the database configuration to be used.
     * 
     * @return
     *      An Account.id reference to be used in the comquest.
     * @throws DataSetException 
     * @throws DefinitionClassNotAnnotated 
     * @throws ConfigurationException 
     * 
     * @see #registerAccountForApplication(Long, String, String, String)
     */
    public static Long registerAccountForApplication(Long accountID, String applicationID, String sessionFactoryID) throws DataSetException, DefinitionClassNotAnnotated, ConfigurationException {
    	// Passes a null instanceID, for database configurations that have no instances.
    	return registerAccountForApplication(accountID, applicationID, sessionFactoryID, null);
    }
    
    /**
     * Registers an account for an application and its database configuration and instance.
     * <br>
     * If the accountID is supplied, that Account is used. Otherwise the Account named after the application is used.
     * If no Account is found, a new one is created.<br>
     * If the account has no AccountIntegrator for 'siges', one is created with the database connection parameters.<br>
     * An AccountProfile is created for each SiGES profile the account does not yet have.
     * 
     * @param accountID
     *      The ID of an existing account to use. Leave null to use the application's account.
     * 
     * @param applicationID
     *      The ID of the application.
     * 
     * @param configurationID
     *      The ID of the database configuration to be used.
	 *      
	 * @param instanceID
	 *      The ID of the database instance to be used. Null if the configuration has no instances.
     * 
     * @return
     *      An Account.id reference to be used in the comquest.
     * @throws DataSetException 
     * @throws DefinitionClassNotAnnotated 
     * @throws ConfigurationException 
     * 
     * @see pt.bratevex.comquest.model.data.Account
     * @see pt.bratevex.comquest.model.data.AccountIntegrator
     * @see pt.bratevex.comquest.model.data.AccountProfile
     */
    public static Long registerAccountForApplication(Long accountID, String applicationID, String configurationID, String instanceID) throws DataSetException, DefinitionClassNotAnnotated, ConfigurationException {
		// The database configuration is resolved first, so a configuration that can't be resolved
		// fails before any account is looked up or created.
		Configuration config = HibernateUtil.getDatabaseConfiguration(configurationID, instanceID);

		String name = "SiGESApp#" + applicationID;
		
    	// The lookup by name always runs, and a non-null accountID then replaces its result. A new
    	// account named after the application is created only if the final lookup gives null.
    	Account account = getAccountByName(name);
		
		if (accountID != null) {
			account = getComQuestService().getAccountDataSet().get(accountID.toString());
		}

    	if (account == null) {
    		account = createAccount(name, name, "None", "None", "PT");    		
    	}
    	
		// accountID is reassigned so that the integrator query below uses the id of the account
		// actually chosen or created.
		accountID = account.getId();
    	
    	StringBuffer dbConfigurationParams = new StringBuffer();
    	
    	
    	String dataSourceConf = config.getProperty(Environment.DATASOURCE);
    	String user = config.getProperty(Environment.USER);
    	String pass = config.getProperty(Environment.PASS);
    	String url = config.getProperty(Environment.URL);
    	
    	// When a JNDI data source is configured, the URL is read from the metadata of a connection
    	// opened on it. Try-with-resources closes that connection, and naming or SQL errors become
    	// DataSetException. User and password still come from the configuration properties.
    	if (StringUtils.isNotBlank(dataSourceConf)) {
    		try {
				Context	 initialContext = new InitialContext();	 
				DataSource datasource = (DataSource) initialContext.lookup(dataSourceConf);
				try (Connection connection = datasource.getConnection()) {
					url = connection.getMetaData().getURL();
				}
			} catch (NamingException e) {
				throw new DataSetException(e);
			} catch (SQLException e) {
				throw new DataSetException(e);
			}
    	}
    	
    	// user and password are only stored when they differ from the defaults
    	dbConfigurationParams.append(IntegratorSIGES.DB_URL + "=" + url);
    	// The result starts with the URL, and each differing credential is appended after a comma.
    	// For example, with a non-default user only, it reads "<DB_URL>=<url>,<DB_USER>=<user>".
    	if (!IntegratorSIGES.DEFAULT_SIGES_USER.equals(user))
    		dbConfigurationParams.append("," + IntegratorSIGES.DB_USER + "=" + user);
    	if (!IntegratorSIGES.DEFAULT_SIGES_PASS.equals(pass))
    		dbConfigurationParams.append("," + IntegratorSIGES.DB_PASS + "=" + pass);
    	
    	//AccountIntegrator
    	AccountIntegrator accIntegrator = getComQuestService().getAccountIntegratorDataSet().query().equals(AccountIntegrator.FK().account().ID(), accountID.toString()).equals("integratorClassId", "siges").singleValue();
    	
    	// An existing siges integrator is kept unchanged, so a later call with a different
    	// database configuration does not update its stored parameters.
    	if (accIntegrator == null) {
    		accIntegrator = new AccountIntegrator();
    		accIntegrator.setAccount(account);
    		accIntegrator.setIntegratorClassId("siges");
    		accIntegrator.setConfigurationParams(dbConfigurationParams.toString());
    		accIntegrator = getComQuestService().getAccountIntegratorDataSet().insert(accIntegrator);
    	}
    	
    	// Only profiles that extend AbstractSiGESProfile get an AccountProfile. Looking each one
    	// up before inserting stops repeated registrations from creating duplicates.
    	for (IProfile<? extends IBeanAttributes> profile : ComQuestAPI.getIntegratorProfiles("siges")) {
    		
    		if (profile instanceof AbstractSiGESProfile) {
    			
    			String accountIDAsString = account.getId().toString();
    			String profileID = profile.getID();
    			
	    		AccountProfile accProfile = getComQuestService().getAccountProfileDataSet().query()
	    			.equals(AccountProfile.FK().account().ID(), accountIDAsString)
	    			.equals("profileClassId", profileID)
	    			.singleValue();
	    		
		    	if (accProfile == null) {
		    		accProfile = new AccountProfile();
		    		accProfile.setAccount(account);
		    		accProfile.setProfileClassId(profileID);
		    		accProfile = getComQuestService().getAccountProfileDataSet().insert(accProfile);
		    	}    		
    		}    		
    	}
    	
    	return account.getId();
    }

	public static Boolean clearSurveyAnswers(Long surveyId, String cdLectivo, Long cdDiscip, Long cdCurso, String cdPeriodo, String serverBaseURL) throws MissingContextException, RuleGroupException {
		List<String> rawFiltersFromURL = new ArrayList<>();
		
		// The lectivo filter is always the first entry, even when cdLectivo is null, in which case
		// its value is the text "null".
		rawFiltersFromURL.add(ProfileGeneratorAlunoInscricoes.CD_LECTIVO+"="+cdLectivo);
		if (cdPeriodo != null) { 
			// Unlike getPendingSurveyInstances, the period value is wrapped in single quotes here.
			rawFiltersFromURL.add(ProfileGeneratorAlunoInscricoes.CD_DURACAO+"='"+cdPeriodo+"'");
		}
		if (cdDiscip != null) {
			rawFiltersFromURL.add(ProfileGeneratorAlunoInscricoes.CD_DISCIP+"="+cdDiscip);			
		}
		if (cdCurso != null) {
			// The course is always matched on the enrolment-course column here; there is no flag
			// to choose the student course column.
			rawFiltersFromURL.add(ProfileGeneratorDocenteRegenciaDisciplinaPorCurso.CD_CURSO_INSCRICAO+"="+cdCurso);
		}
		
		// The fourth argument is fixed at false, and the rules result is cast to Boolean.
		return (Boolean) ComQuestRules.getInstance().clearSurveyAnswers(surveyId, rawFiltersFromURL, serverBaseURL, false).getResult();
	}
}
