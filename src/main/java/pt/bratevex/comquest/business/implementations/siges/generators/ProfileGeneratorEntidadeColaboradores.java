/*
 * Configures an "entidade" generator that reads rows from EntidadesColaboradoresDataSet, built
 * from the profile account, and matches them to the entity by cd_entidade. Every per-row value it
 * supplies is empty: the business data, the business key and the default title are empty strings,
 * and the key ID list is empty. Unlike its sibling generators, it returns an empty list of child
 * generators rather than null, and its attribute-match method is protected rather than public.
 */
package pt.bratevex.comquest.business.implementations.siges.generators;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.comquest.business.api.annotations.GeneratorDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.api.interfaces.IProfile;
import pt.bratevex.comquest.business.api.interfaces.IProfileGenerator;
import pt.bratevex.comquest.business.implementations.siges.model.EntidadesColaboradoresDataSet;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileEntidade;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@GeneratorDefinition(id = "entidadeColaborador",
					 profile = "entidade",
					 description = "Gerador Colaborador por entidade")
public class ProfileGeneratorEntidadeColaboradores extends AbstractSiGESProfileGenerator<ProfileEntidade> {
	/**
	 * ID_INDIVIDUO is not read by any method shown here.
	 */
	public static String CD_ENTIDADE = "cd_entidade";
	public static String ID_INDIVIDUO = "id_individuo";
	
	@Override
	protected Map<String, String> getGeneratorQueryProfileAttributeMatch() {
		// The only matched attribute is cd_entidade, mapped to itself.
		Map<String, String> binds = new HashMap<String, String>();
		binds.put(CD_ENTIDADE, CD_ENTIDADE);
		return binds;
	}
	
	@Override
	public String getSurveyInstanceBusinessData(IBeanAttributes businessClass) {
        // Returns "" for every row, including a null row, so no per-row business data is stored.
        return "";
	}

	@Override
	public String getSurveyInstanceBusinessKey(IBeanAttributes businessClass) {
		// The key is "" for every row, so the row's attributes play no part in it.
		return "";
	}

	@Override
	public List<String> getSurveyInstanceBusinessKeyIDs() {
		// An empty list, consistent with the empty business key above.
		return Collections.emptyList();
	}

	@Override
	public String getTitleTemplateDefault() {
		// An empty default title template.
		return "";
	}

	@Override
	protected List<Class<? extends IProfileGenerator<? extends IBeanAttributes, ? extends IProfile<? extends IBeanAttributes>, ? extends IBeanAttributes>>> initializeChildProfileGenerators() {
		// Returns an empty list rather than null, so a caller can iterate it without a null check.
		return Collections.emptyList();
	}

	@Override
	protected OracleDataSet initializeNewDataSet() throws
			DefinitionClassNotAnnotated, SQLException, PropertyVetoException,
			DataSetException, ConfigurationException {
		return new EntidadesColaboradoresDataSet(this.getProfileAccount());
	}

}
