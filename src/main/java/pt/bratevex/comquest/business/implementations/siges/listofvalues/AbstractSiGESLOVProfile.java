/*
 * Base class for the SiGES lists of values, all tied to a SiGES profile type and all switched on
 * or off together by one configuration flag.
 */
package pt.bratevex.comquest.business.implementations.siges.listofvalues;

import pt.bratevex.comquest.business.api.impl.AbstractLOVProfileImpl;
import pt.bratevex.comquest.business.api.interfaces.ILOVInstance;
import pt.bratevex.comquest.business.api.interfaces.IProfileInstance;
import pt.bratevex.comquest.business.implementations.siges.profiles.AbstractSiGESProfile;
import pt.bratevex.comquest.config.ComQuestConfiguration;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * Base list of values for the SiGES profiles.
 *
 * @param <T> the SiGES profile type
 */
public abstract class AbstractSiGESLOVProfile<T extends AbstractSiGESProfile> extends AbstractLOVProfileImpl<GenericBeanAttributes, T> {

	/**
	 * Makes a fresh instance of the concrete subclass by reflection and binds it to the given
	 * profile instance, leaving this object unchanged; subclasses need an accessible no-argument
	 * constructor, or this throws.
	 */
	public ILOVInstance getInstance(IProfileInstance<GenericBeanAttributes> profileInstance) throws InstantiationException, IllegalAccessException {
		AbstractSiGESLOVProfile instance = this.getClass().newInstance();
		instance.setProfileInstance(profileInstance);
		return instance;
	}
	
	@Override
	public boolean isActive() throws ConfigurationException {
		return ComQuestConfiguration.getInstance().getActivateModuleSIGES();
	}

}
