/*
 * Shared base for the SIGES profile generators. It offers a static helper that formats a
 * school-year code for display and helpers that build optional name=value fragments for business
 * data. Its isActive check reads the SIGES module switch from the ComQuestConfiguration singleton.
 */
package pt.bratevex.comquest.business.implementations.siges.generators;

import pt.bratevex.comquest.business.api.generators.AbstractDataSetProfileGenerator;
import pt.bratevex.comquest.business.implementations.siges.profiles.AbstractSiGESProfile;
import pt.bratevex.comquest.config.ComQuestConfiguration;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * Abstract methods common to SIGES profile generators.
 *
 * @param <T>
 *            the SIGES profile type
 */
public abstract class AbstractSiGESProfileGenerator<T extends AbstractSiGESProfile> extends AbstractDataSetProfileGenerator<T> {

	/**
	 * A slash goes in after the first four characters only when the code is longer than six, so
	 * "20232024" becomes "2023/2024". Null, and codes of six characters or fewer, come back
	 * unchanged.
	 */
	protected static String getAnoLectivoDescription(String anoLectivo) {
		if (anoLectivo != null && anoLectivo.length() > 6){
			return (anoLectivo.substring(0, 4) + "/" + anoLectivo.substring(4));
		} else {
			return anoLectivo;
		}
	}

	protected String addFieldToBusinessDataIfNotNull(String fieldName, String fieldValue) {
		return addFieldToBusinessDataIfNotNull(fieldName, fieldValue, false);
	}

	/**
	 * With addComma true, "cd_curso" and "123" give ",cd_curso=123". A value rejected by
	 * StringUtils.isNotBlank gives "", so calls can be concatenated without leaving stray
	 * separators.
	 */
	protected String addFieldToBusinessDataIfNotNull(String fieldName, String fieldValue, boolean addComma) {
		if (StringUtils.isNotBlank(fieldValue)) {
			return ((addComma ? "," : "") + fieldName + "=" + fieldValue);
		}
		else {
			return "";
		}
	}

	@Override
	public boolean isActive() throws ConfigurationException {
		// Reading the flag can throw ConfigurationException, which callers of isActive must
		// handle.
		return ComQuestConfiguration.getInstance().getActivateModuleSIGES();
	}

}
