/*
 * Configures a "funcionario" generator over management positions, using rows from DocentesCargo.
 * Its type parameter is ProfileDocente, while the profile match uses the ProfileFuncionario
 * staff-code constant. Each row's business key combines staff code, position and institution, and
 * the business data holds only the institution. The key and its ID list share the same three
 * constants and field order.
 */
package pt.bratevex.comquest.business.implementations.siges.generators;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.comquest.business.api.annotations.GeneratorDefinition;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.api.interfaces.IProfile;
import pt.bratevex.comquest.business.api.interfaces.IProfileGenerator;
import pt.bratevex.comquest.business.implementations.siges.model.DocentesCargo;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileDocente;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileFuncionario;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@GeneratorDefinition(id = "funcionarioCargo", 
					 profile = "funcionario", 
					 description = "Gerador por Cargos de Gestão")
public class ProfileGeneratorFuncionarioCargo extends AbstractSiGESProfileGenerator<ProfileDocente> {

    public static String CD_CARGO                          = "cd_cargo";
    public static String CD_FUNCIONARIO                    = "cd_funcionario";
    public static String CD_INSTITUIC                      = "cd_instituic";

	@Override
	public Map<String, String> getGeneratorQueryProfileAttributeMatch() {
	    Map<String, String> binds = new HashMap<String, String>();
	    // Matches ProfileFuncionario.CD_FUNCIONARIO to itself. The staff code is the only matched
	    // attribute.
	    binds.put(ProfileFuncionario.CD_FUNCIONARIO, ProfileFuncionario.CD_FUNCIONARIO);
	    return binds;
	}

    @Override
    public String getSurveyInstanceBusinessData(IBeanAttributes businessClass) {
        // Uses the two-argument form of addFieldToBusinessDataIfNotNull with only the institution.
        // There is no null check on the row, so a null row throws NullPointerException.
        return addFieldToBusinessDataIfNotNull(CD_INSTITUIC, businessClass.getAttributeAsString(CD_INSTITUIC));
    }

    @Override
    public String getSurveyInstanceBusinessKey(IBeanAttributes businessClass) {
        // Produces, for example, "cd_funcionario:F,cd_cargo:G,cd_instituic:I". Its field order
        // must stay the same as in getSurveyInstanceBusinessKeyIDs.
        return CD_FUNCIONARIO + ":" + businessClass.getAttributeAsString(CD_FUNCIONARIO) + "," + 
        	   CD_CARGO + ":" + businessClass.getAttributeAsString(CD_CARGO) + "," + 
        	   CD_INSTITUIC + ":" + businessClass.getAttributeAsString(CD_INSTITUIC);
    }

    @Override
    public List<String> getSurveyInstanceBusinessKeyIDs() {
        // Yields [cd_funcionario, cd_cargo, cd_instituic] as a fixed-size list.
        return Arrays.asList((CD_FUNCIONARIO + "," + CD_CARGO + "," + CD_INSTITUIC).split(","));
    }

    @Override
    public String getTitleTemplateDefault() {
        // Shows the position description followed by the institution description in parentheses.
        // Both come from row attributes that are not among the constants above.
        return "${ds_cargo} (${ds_instituic})";
    }
    
	@Override
	protected List<Class<? extends IProfileGenerator<? extends IBeanAttributes, ? extends IProfile<? extends IBeanAttributes>, ? extends IBeanAttributes>>> initializeChildProfileGenerators() {
		// Returns null, so no child generators are declared.
		return null;
	}

	@Override
	protected OracleDataSet initializeNewDataSet()
			throws DefinitionClassNotAnnotated, SQLException,
			PropertyVetoException, DataSetException, ConfigurationException {
		return new DocentesCargo(getProfileAccount());
	}

}
