package pt.bratevex.comquest.model.datasets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import pt.bratevex.comquest.business.api.ComQuestAPI;
import pt.bratevex.comquest.business.implementations.siges.model.AlunosDataSet;
import pt.bratevex.comquest.business.implementations.siges.model.AlunosInscricoesComDSDDataSet;
import pt.bratevex.comquest.business.implementations.siges.profiles.AbstractSiGESProfile;
import pt.bratevex.comquest.business.implementations.siges.profiles.ProfileAluno;
import pt.bratevex.comquest.business.ioc.ComQuestHostExample;
import pt.bratevex.comquest.model.ComQuestFactory;
import pt.bratevex.dif.model.hibernate.HibernateUtil;

public class OracleDataSetTest {

    /**
     * A dataset built with url, user, password and datasource finds its columns in all_tab_columns (upper case, each
     * table's own once), their descriptions in all_col_comments and the alias of the table each one came from.
     */
    @Test
    public void columnsDescriptionsAndAliasesComeFromTheDictionary() throws Exception {
        ComQuestFactory.loadSampleData();
        AlunosDataSet alunos = new AlunosDataSet(HibernateUtil.getSetting("comquest.database.url"),
                HibernateUtil.getSetting("comquest.database.user"), HibernateUtil.getSetting("comquest.database.password"), null);

        assertEquals("Número de aluno", alunos.getAttributesDefinition().get("cd_aluno").getDescription());
        assertEquals("Nome completo", alunos.getAttributesDefinition().get("NM_COMPLETO").getDescription());
        assertNull(alunos.getAttributesDefinition().get("id_aluno").getDescription());
        assertEquals("a", alunos.getFieldAlias("cd_curso"));
        assertEquals("i", alunos.getFieldAlias("nm_completo"));
    }

    /** Fields named after their table's mapping ("opcao_" for disopcao) get that table's column descriptions. */
    @Test
    public void namedFieldsTakeTheirTablesDescriptions() throws Exception {
        ComQuestHostExample.install();
        ComQuestFactory.loadSampleData();
        AbstractSiGESProfile profile = (AbstractSiGESProfile) ComQuestAPI.getProfile(ProfileAluno.ID)
                .getInstance(ComQuestAPI.getAccountByName("SiGESApp#sample").getId(), "cd_aluno=1001,cd_curso=9001");

        assertEquals("Grupo de opção", new AlunosInscricoesComDSDDataSet(profile).getAttributesDefinition().get("opcao_ds_grupo").getDescription());
    }
}
