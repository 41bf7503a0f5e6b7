/*
 * Extends the Netpa remote login: it accepts only three listed "perfil" values, maps each to the
 * "Users" profile, and attaches a non-blank "idIndividuo" from the JSON result as a user
 * attribute.
 */
package pt.bratevex.dif.remoteauth.impl;

import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

import org.scribe.model.Response;

import pt.bratevex.comquest.business.implementations.siges.profiles.AbstractSiGESProfile;
import pt.bratevex.dif.oauth.remoteauth.RemoteUserData;
import pt.bratevex.dif.oauth.remoteauth.impl.netpa.NetpaRemoteAuth;
import pt.bratevex.utils.common.StringUtils;

public class NetpaAcademicPortalRemoteAuth extends NetpaRemoteAuth {

	@Override
	protected RemoteUserData buildRemoteUserData(JSONObject jsonResult, Response response) throws Exception {
		
		// The base class builds the user data first; this method then only sets the profile and
		// the attributes.
		RemoteUserData result = super.buildRemoteUserData(jsonResult, response);
		Map<String, Object> attribs = new HashMap<String, Object>();
		String perfil = jsonResult.getString("perfil");
		
		if ("ALUNO_LECCIONAMENTO".equals(perfil) || "ALUMIN".equals(perfil) || "DOCENTE".equals(perfil)) {
			result.setProfileId("Users");
		}
		else {
			// Any other perfil value fails the whole login, so no user data is returned.
			throw new Exception("The Netpa user profile is not supported!");
		}
		
		String idIndividuo = jsonResult.getString("idIndividuo");
		if (StringUtils.isNotBlank(idIndividuo)) {
			attribs.put(AbstractSiGESProfile.ID_INDIVIDUO, idIndividuo);
		}
		
		// Attributes are set only when the id was found; otherwise whatever the base class set is
		// left as it is.
		if (attribs.size() > 0) {
			result.setUserAttributes(attribs);
		}
		
		return result;
	}

}
