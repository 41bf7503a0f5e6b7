// Stand-in for the SiGES database's PL/SQL packages (calc, manu_cse, manu_csd, manu_csp, strings) and Oracle's to_number: the functions the module's SQL calls,
// bound as H2 aliases in db/siges.sql, each computed from the SiGES tables (read on the calling connection) or from its arguments.
package pt.bratevex.siges.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SiGESFunctions {

    /** Oracle's to_number, which H2 lacks. */
    public static java.math.BigDecimal toNumber(String value) {
        return value == null ? null : new java.math.BigDecimal(value.trim());
    }

    /** calc.lect_formatado: the school year 20232024 as "2023/2024". */
    public static String lectFormatado(String cdLectivo) {
        if (cdLectivo == null || cdLectivo.length() != 8) {
            return cdLectivo;
        }
        return cdLectivo.substring(0, 4) + "/" + cdLectivo.substring(4);
    }

    /** calc.devolve_ds_periodo: the period's description. */
    public static String devolveDsPeriodo(Connection connection, String cdDuracao) throws SQLException {
        return lookUp(connection, "select ds_periodo from cse.t_tbperiodos where cd_periodo = ?", cdDuracao);
    }

    /** calc.devolve_tipo_turma: the type of a class, from the letters its code starts with (T1 is of type T); its description when asked with 'S'. */
    public static String devolveTipoTurma(Connection connection, String cdTurma, String descricao) throws SQLException {
        if (cdTurma == null) {
            return null;
        }
        String tipo = cdTurma.replaceAll("[^A-Za-z].*$", "").toUpperCase();
        return "S".equals(descricao) ? lookUp(connection, "select ds_tipo_aula from cse.t_tbtipo_aula where cd_tipo_aula = ?", tipo) : tipo;
    }

    /** calc.devolve_ds_instituic: the institution's name. */
    public static String devolveDsInstituic(Connection connection, String cdInstituic) throws SQLException {
        return lookUp(connection, "select ds_instituic from siges.t_tbinstituic where cd_instituic = ?", cdInstituic);
    }

    /** calc.devolve_ds_depart: the department's name. */
    public static String devolveDsDepart(Connection connection, String cdDepart) throws SQLException {
        return lookUp(connection, "select ds_depart from siges.t_tbdepart where cd_depart = ?", cdDepart);
    }

    /** calc.sexo: 'M' Masculino, 'F' Feminino, anything else n/d. */
    public static String sexo(String sexo) {
        return "M".equals(sexo) ? "Masculino" : "F".equals(sexo) ? "Feminino" : "n/d";
    }

    /** calc.distrito: the district of a parish, whose code starts with the district's two digits. */
    public static String distrito(Connection connection, String cdFreguesia) throws SQLException {
        if (cdFreguesia == null || cdFreguesia.length() < 2) {
            return null;
        }
        return lookUp(connection, "select ds_distrito from siges.t_tbdistrito where cd_distrito = ?", cdFreguesia.substring(0, 2));
    }

    /** strings.resumirleftright: the text cut to its length at most, keeping its start and its end around "...". */
    public static String resumirLeftRight(String text, int length) {
        if (text == null || text.length() <= length) {
            return text;
        }
        int left = (length - 3 + 1) / 2;
        int right = length - 3 - left;
        return text.substring(0, left) + "..." + text.substring(text.length() - right);
    }

    /** manu_cse.devolve_ds_discip: the unit's name. */
    public static String devolveDsDiscip(Connection connection, String cdDiscip) throws SQLException {
        return lookUp(connection, "select ds_discip from cse.t_tbdiscip where cd_discip = ?", cdDiscip);
    }

    /** manu_cse.devolve_nm_curso: the course's name. */
    public static String devolveNmCurso(Connection connection, String cdCurso) throws SQLException {
        return lookUp(connection, "select nm_curso from cse.t_cursos where cd_curso = ?", cdCurso);
    }

    /** manu_cse.devolve_ds_tbareas: the area's name. */
    public static String devolveDsTbAreas(Connection connection, String cdArea) throws SQLException {
        return lookUp(connection, "select ds_area from cse.t_tbareas where cd_area = ?", cdArea);
    }

    /** manu_cse.devolve_ds_ingress: the admission regime's name. */
    public static String devolveDsIngress(Connection connection, String cdIngresso) throws SQLException {
        return lookUp(connection, "select ds_ingresso from cse.t_tbingresso where cd_ingresso = ?", cdIngresso);
    }

    /** manu_csd.devolve_curso_turma: the course of a unit's classes (one code or a comma list), null unless they all belong to one course. */
    public static Long devolveCursoTurma(Connection connection, String cdLectivo, String cdDuracao, String cdDiscip, String turmas) throws SQLException {
        if (turmas == null) {
            return null;
        }
        List<String> cursos = new ArrayList<String>();
        for (String turma : turmas.split(",")) {
            String curso = lookUp(connection, "select cd_curso from cse.t_turma where cd_lectivo = ? and cd_duracao = ? and cd_discip = ? and cd_turma = ?",
                    cdLectivo, cdDuracao, cdDiscip, turma.trim());
            if (curso != null && !cursos.contains(curso)) {
                cursos.add(curso);
            }
        }
        return cursos.size() == 1 ? Long.valueOf(cursos.get(0)) : null;
    }

    /** manu_csd.docente_regente: 'S' when the teacher holds a unit regency (type 'D') of the unit that year, else 'N'. */
    public static String docenteRegente(Connection connection, String cdLectivo, String cdDiscip, String cdDocente) throws SQLException {
        String count = lookUp(connection, "select count(*) from csd.t_reg_docente rd join csd.t_tbtipo_regencia tr on tr.id = rd.id_tipo_reg and tr.tipo = 'D'"
                + " where rd.cd_lectivo = ? and rd.cd_discip = ? and rd.cd_docente = ?", cdLectivo, cdDiscip, cdDocente);
        return "0".equals(count) ? "N" : "S";
    }

    /** manu_csd.devolve_nm_docente and manu_csp.devolve_nm_func_int: the staff member's name. */
    public static String devolveNmFuncionario(Connection connection, String cdFuncionario) throws SQLException {
        return lookUp(connection, "select i.nm_completo from csp.t_funcionarios f join siges.t_individuo i on i.id_individuo = f.id_individuo"
                + " where f.cd_funcionario = ?", cdFuncionario);
    }

    /** manu_csp.devolve_ds_tbcargo: the position's name. */
    public static String devolveDsTbCargo(Connection connection, String cdCargo) throws SQLException {
        return lookUp(connection, "select ds_cargo from csp.t_tbcargo where cd_cargo = ?", cdCargo);
    }

    /** The first column of the query's first row, or null. */
    private static String lookUp(Connection connection, String sql, String... parameters) throws SQLException {
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < parameters.length; i++) {
                statement.setString(i + 1, parameters[i]);
            }
            try (ResultSet resultSet = statement.executeQuery()) {
                return resultSet.next() ? resultSet.getString(1) : null;
            }
        }
    }
}
