/*
 * Defines the generator registered as "docenteCargo" for the "docente" profile, reading rows from
 * a DocentesCargo data set created for the current profile account. Each row is keyed by
 * funcionario, cargo and institution, and its business data carries only the institution value.
 * The attribute match uses just ProfileDocente's CD_FUNCIONARIO, and the default title shows the
 * cargo and institution descriptions.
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
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

@GeneratorDefinition(id = "docenteCargo", profile = "docente", description = "Gerador por Cargos de Gestão")
public class ProfileGeneratorDocenteCargo extends AbstractSiGESProfileGenerator<ProfileDocente> {

    public static String CD_CARGO = "cd_cargo";
    public static String CD_FUNCIONARIO = "cd_funcionario";
    public static String CD_INSTITUIC = "cd_instituic";

    @Override
    public Map<String, String> getGeneratorQueryProfileAttributeMatch() {

        // Only the funcionario name is matched, mapped to itself; cargo and institution are in the
        // key but not in the match.
        Map<String, String> binds = new HashMap<String, String>();

        binds.put(ProfileDocente.CD_FUNCIONARIO, ProfileDocente.CD_FUNCIONARIO);

        return binds;
    }

    @Override
    public String getSurveyInstanceBusinessData(IBeanAttributes businessClass) {
        // Passes the institution value under the cd_instituic label to the two-argument form of
        // addFieldToBusinessDataIfNotNull, whereas the inscricoes generator calls a three-argument
        // form with true.
        return addFieldToBusinessDataIfNotNull(CD_INSTITUIC, businessClass.getAttributeAsString(CD_INSTITUIC));
    }

    @Override
    public String getSurveyInstanceBusinessKey(IBeanAttributes businessClass) {

        // Example: cd_funcionario 15, cd_cargo 3 and cd_instituic 1 give
        // "cd_funcionario:15,cd_cargo:3,cd_instituic:1".
        return CD_FUNCIONARIO + ":" + businessClass.getAttributeAsString(CD_FUNCIONARIO) + "," + 
               CD_CARGO + ":" + businessClass.getAttributeAsString(CD_CARGO) + "," +
               CD_INSTITUIC + ":" + businessClass.getAttributeAsString(CD_INSTITUIC);
    }

    @Override
    public List<String> getSurveyInstanceBusinessKeyIDs() {
        // Yields the three names in key order as a fixed-size list from Arrays.asList.
        return Arrays.asList((CD_FUNCIONARIO + "," + CD_CARGO + "," + CD_INSTITUIC).split(","));
    }

    @Override
    public String getTitleTemplateDefault() {
        // The placeholders ds_cargo and ds_instituic are filled from row attributes that are not
        // part of the key.
        return "${ds_cargo} (${ds_instituic})";
    }

    @Override
    protected List<Class<? extends IProfileGenerator<? extends IBeanAttributes, ? extends IProfile<? extends IBeanAttributes>, ? extends IBeanAttributes>>> initializeChildProfileGenerators() {
        return null;
    }

    @Override
    protected OracleDataSet initializeNewDataSet() throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {
        // Creates a new data set on every call, bound to the account from getProfileAccount.
        return new DocentesCargo(getProfileAccount());
    }
}
