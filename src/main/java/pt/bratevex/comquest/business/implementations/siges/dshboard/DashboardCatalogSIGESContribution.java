/*
 * Registers survey-response dashboard indicators into the "general" area of the given
 * DashboardManager. One course-level response chart is always added. Eight more
 * student-characterization charts are added only when an Oracle dictionary check finds table
 * T_ALUNOS owned by CSE. registerIndicators first builds shared Filter objects whose ids match the
 * :group, :profile, :survey and :curso markers in the queries. It then creates one IndicatorSQL
 * per chart, binds chart series to the query's value columns and attaches the filters. The
 * dictionary check is cached in a static field, so later registrations reuse its outcome instead
 * of querying again.
 */
package pt.bratevex.comquest.business.implementations.siges.dshboard;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.TreeMap;

import pt.bratevex.comquest.business.api.ComQuestAPI;
import pt.bratevex.comquest.business.api.dashboard.IComQuestDashboardContribution;
import pt.bratevex.comquest.business.api.interfaces.IProfile;
import pt.bratevex.comquest.model.ComQuestFactory;
import pt.bratevex.dif.dataminer.definition.Area;
import pt.bratevex.dif.dataminer.definition.ChartType;
import pt.bratevex.dif.dataminer.definition.DashboardManager;
import pt.bratevex.dif.dataminer.definition.Filter;
import pt.bratevex.dif.dem.managers.IDEMManager;
import pt.bratevex.dif.dem.managers.IMessageManager;
import pt.bratevex.dif.exception.BusinessException;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.stats.AbstractIndicator;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.stats.IndicatorSQL;
import pt.bratevex.log.LogLevel;

public class DashboardCatalogSIGESContribution implements IComQuestDashboardContribution {
	
	/**
	 * Tri-state cache shared by all instances: null means the check has not completed, while TRUE
	 * or FALSE is the stored outcome returned by every later call.
	 */
	private static Boolean hasSIGESInDatabase = null;
	
	/**
	 * Counts rows in Oracle's all_tables view for owner CSE and table T_ALUNOS on the ComQuest
	 * session's JDBC connection, inside a transaction, and caches whether the count is above zero.
	 */
	private static boolean isSiGESInstalledInComQuestDatabase() {
		
		if (hasSIGESInDatabase == null) {
			
			try {
				// The transaction is begun before the raw connection is taken, so the dictionary
				// query runs inside it and is committed below once the result is read.
				ComQuestFactory.getSession().beginTransaction();
				Connection connection = ComQuestFactory.getSession().connection();
				PreparedStatement ps = connection.prepareStatement("select count(*) from all_tables where OWNER = 'CSE' and TABLE_NAME = 'T_ALUNOS'");
				ResultSet rs = ps.executeQuery();
				// A count(*) without group by yields exactly one row, so the else branch only
				// guards an empty result set; it still stores false so the cache is filled.
				if (rs.next()) {
					// For example, a count of 1 stores true and a count of 0 stores false.
					hasSIGESInDatabase = (rs.getLong(1) > 0);
				}
				else {
					hasSIGESInDatabase = false;
				}
				rs.close();
				ps.close();
				ComQuestFactory.getSession().getTransaction().commit();
			}
			catch (SQLException e) {
				// The error is logged, not thrown, the transaction rolled back and false cached.
				// Registration then goes on without the SiGES indicators and does not retry the check.
				ComQuestFactory.getSession().getTransaction().rollback();
				new BusinessException("Failed validating if SiGES is installed in ComQuest database", e).log(LogLevel.ERROR);
				hasSIGESInDatabase = false;
			}
		}
		// Every path that reaches this line has assigned the field, so unboxing never meets null
		// here; an exception other than SQLException leaves the field null and the check runs
		// again on the next call.
		return hasSIGESInDatabase;
	}

	/**
	 * Builds the filters, then adds the SIGES.01 indicator, then runs the SiGES check and adds the
	 * ALUNOS indicators only if it passes. Any exception from the registry, message manager or
	 * profile lookup propagates to the caller before any indicator is added.
	 */
	@Override
	public void registerIndicators(DashboardManager dashBoard) throws Exception {
		// Only the "pt" message set is loaded, and every title, series name and description below
		// is also a fixed Portuguese string.
		String language = "pt";
		
		// Labels come from the "dashboardsurveys" stage; a key missing from that map makes Map.get
		// return null, and the filter is built with a null label.
		Map<String, String> messages = DIFIoCRegistry.getRegistry().getImplementation(IMessageManager.class).
			getMessages(DIFIoCRegistry.getRegistry().getImplementation(IDEMManager.class).getStage("dashboardsurveys"), language); 
		
		// A TreeMap keeps the profile options sorted by profile id; if two profiles share an id,
		// the description of the later one overwrites the earlier.
		Map<String, String> profiles = new TreeMap<String, String>();
		
		for (IProfile<?> profile : ComQuestAPI.getProfiles()) {
			profiles.put(profile.getID(), profile.getDescription());
		}
		
		// The profile filter takes its options from this in-memory map rather than a query; its
		// condition compares profile_class_id with the chosen value placed in the :value slot.
		Filter profileFilter = new Filter("profile", messages.get("profile"), messages.get("profileList"),
			"profile_class_id = ':value'", profiles);

		// The group and survey filters list their options through SQL returning id and value
		// columns; surveys are listed with the highest id first.
		Filter groupFilter = new Filter("group", messages.get("group"), messages.get("groupList"),
			"survey_group_id = ':value'", "select id, description value from comquest.survey_group order by description");
		
		Filter surveyFilter = new Filter("survey", messages.get("survey"), messages.get("surveyList"),
			"survey_id = ':value'", "select id, title value from comquest.survey order by id desc");
		
		// If no area is registered under "general" and get yields null, the first addIndicator
		// call fails with a NullPointerException.
		Area area = dashBoard.getAreas().get("general");

		// SIGES.01: the inner query produces one row per survey instance and the outer query
		// groups by course. value is the filled percentage, value2 the filled count and value3 the
		// total. For example, 8 filled out of 10 gives 8/10*100 = 80 with value2 = 8 and value3 =
		// 10.
		StringBuffer sql = new StringBuffer();
		sql.append("select cd_curso \"id\", cd_curso \"key\", manu_cse.DEVOLVE_NM_CURSO(cd_curso) \"desc\",\n");
		sql.append("       sum(decode(preenchido,'Y',1,0))/count(*)*100 \"value\",\n");
		sql.append("       sum(decode(preenchido,'Y',1,0)) \"value2\",\n");
		sql.append("       count(*) \"value3\"\n");
		sql.append(" from (\n");
		sql.append("  select si.survey_id,\n");
		sql.append("         si.id survey_instance_id,\n");
		sql.append("         si.profile_instance_id,\n");
		// An instance counts as filled ('Y') only when its state_id is 4 or 5 and fill_date is
		// set; every other instance counts as 'N', so each row adds to exactly one of the two
		// sums.
		sql.append("         (case when si.state_id in (4,5) and fill_date is not null then 'Y' else 'N' end) preenchido,\n");
		// Codes are pulled from text keys: regexp_substr finds "name:" plus a run of digits or
		// uppercase letters, and replace strips the prefix. For example, "cd_lectivo:201920"
		// becomes "201920", and the match stops at the first character outside [0-9A-Z].
		sql.append("         replace(regexp_substr(si.business_key, 'cd_lectivo:[0-9A-Z]+'), 'cd_lectivo:') cd_lectivo,\n");
		sql.append("         replace(regexp_substr(si.business_key, 'cd_duracao:[0-9A-Z]+'), 'cd_duracao:') cd_duracao,\n");
		sql.append("         to_number(replace(regexp_substr(si.business_key, 'cd_discip:[0-9A-Z]+'), 'cd_discip:')) cd_discip,\n");
		// The course comes from the instance's business_key (name:value form) first, and nvl falls
		// back to the profile instance's parameter_list (name=value form). When both are absent,
		// cd_curso is null.
		sql.append("         to_number(nvl(replace(regexp_substr(si.business_key, 'cd_curso:[0-9A-Z]+'), 'cd_curso:'),\n");
		sql.append("                       replace(regexp_substr(pi.parameter_list, 'cd_curso=[0-9A-Z]+'), 'cd_curso='))) cd_curso,\n");
		sql.append("         to_number(replace(regexp_substr(pi.parameter_list, 'cd_aluno=[0-9A-Z]+'), 'cd_aluno=')) cd_aluno,\n");
		sql.append("         to_number(replace(regexp_substr(si.business_key, 'cd_docente:[0-9A-Z]+'), 'cd_docente:')) cd_docente\n");
		sql.append("   from  comquest.survey_instance si, comquest.profile_instance pi, comquest.survey s, comquest.account_profile ap\n");
		sql.append("   where pi.id = si.profile_instance_id\n");
		sql.append("     and s.id = si.survey_id\n");
		// The :group, :profile and :survey markers sit right after the last join condition, so
		// whatever the filters put there extends the inner where clause.
		sql.append("     and ap.id = pi.account_profile_id :group :profile :survey \n");
		sql.append(") \n");
		// Instances without any course are dropped here, so the group by never forms a null-course
		// bar.
		sql.append(" where cd_curso is not null\n");
		sql.append(" group by cd_curso\n");
		
		String indicatorSQL = sql.toString();
		
		// The indicator id is "SIGES.01", and the third argument "siges" is shared by every
		// indicator this class registers.
		AbstractIndicator indicator = new IndicatorSQL("SIGES.01", "Respostas por Curso", "siges", indicatorSQL);
		indicator.setDescription("Respostas a questionários (preenchidos) por curso");
	
		// The last argument of each series must equal a quoted column alias in the select
		// ("value", "value2", "value3"); renaming an alias in the SQL without changing it here
		// unbinds the series.
		indicator.addSeries(ChartType.COLUMN, "Percentagem de resposta", "Total de respostas", "value");
		indicator.addSeries(ChartType.COLUMN, "Questionários Respondidos", "Total de respostas", "value2");
		indicator.addSeries(ChartType.COLUMN, "Total questionários", "Total de respostas", "value3");
		
		indicator.setLegend(true);
		indicator.setyAxisTitle("Respostas");
		indicator.setDescriptionTitle("Cursos");
		// Shows at most 50 course records, the same cap used by all the column charts below.
		indicator.setLimitTopRecords(50);
		indicator.setGroupTitle("SiGES");
		
		// Only SIGES.01 receives the profile filter, because its SQL is the only query carrying a
		// :profile marker.
		indicator.addFilter(groupFilter);
		indicator.addFilter(profileFilter);
		indicator.addFilter(surveyFilter);
		
		area.addIndicator(indicator);
		
		// SiGES filters and indicators
		
		if (isSiGESInstalledInComQuestDatabase()) {
			
			// The condition is qualified as v.cd_curso because both the inline view v and alunos a
			// expose cd_curso, and an unqualified name would be ambiguous. Course options are
			// listed by name.
			Filter cursoFilter = new Filter("curso", messages.get("curso"), messages.get("cursoList"),
				"v.cd_curso = ':value'", "select cd_curso id, nm_curso value from cursos order by nm_curso");
			
			// Genero
			
			sql = new StringBuffer();
			// ALUNOS.01 groups by the result of calc.SEXO(i.sexo). value counts filled instances
			// and value2 counts unfilled ones.
			sql.append("select calc.SEXO(i.sexo) \"id\",\n");
			sql.append("       calc.SEXO(i.sexo) \"key\",\n");
			sql.append("       calc.SEXO(i.sexo) \"desc\",\n");
			sql.append("       sum(decode(preenchido,'Y',1,0)) \"value\",\n");
			sql.append("       sum(decode(preenchido,'N',1,0)) \"value2\"\n");
			sql.append("  from (select si.survey_id,\n");
			sql.append("               si.id survey_instance_id,\n");
			sql.append("               si.profile_instance_id,\n");
			sql.append("               (case when si.state_id in (4, 5) and fill_date is not null then 'Y' else 'N' end) preenchido,\n");
			sql.append("               to_number(nvl(replace(regexp_substr(si.business_key, 'cd_curso:[0-9A-Z]+'), 'cd_curso:'),\n");
			sql.append("                             replace(regexp_substr(pi.parameter_list, 'cd_curso=[0-9A-Z]+'), 'cd_curso='))) cd_curso,\n");
			sql.append("               to_number(replace(regexp_substr(pi.parameter_list, 'cd_aluno=[0-9A-Z]+'), 'cd_aluno=')) cd_aluno\n");
			sql.append("          from comquest.survey_instance  si,\n");
			sql.append("               comquest.profile_instance pi,\n");
			sql.append("               comquest.survey           s,\n");
			sql.append("               comquest.account_profile  ap\n");
			sql.append("         where pi.id = si.profile_instance_id\n");
			sql.append("           and s.id = si.survey_id\n");
			sql.append("           and ap.id = pi.account_profile_id\n");
			// The inner query is fixed to the 'aluno' profile class, so these queries have no
			// :profile marker and no profile filter is attached.
			sql.append("           and ap.profile_class_id = 'aluno'\n");
			sql.append(" :group :survey\n");
			sql.append("         ) v\n");
			// The inner joins drop any instance whose course and student pair has no alunos row or
			// whose student has no individuo row, so these totals can be lower than SIGES.01's for
			// the same surveys.
			sql.append("  join alunos a\n");
			sql.append("    on a.cd_curso = v.cd_curso\n");
			sql.append("   and a.cd_aluno = v.cd_aluno\n");
			sql.append("  join individuo i\n");
			sql.append("    on i.id_individuo = a.id_individuo\n");
			// "where 1 = 1" keeps the clause valid whether or not the curso filter puts a
			// condition at the :curso marker.
			sql.append(" where 1 = 1  :curso\n");
			sql.append(" group by calc.SEXO(i.sexo)\n");
			
			indicatorSQL = sql.toString();
			
			indicator = new IndicatorSQL("ALUNOS.01", "Por Género", "siges", indicatorSQL);
			indicator.setDescription("Respostas a questionários (preenchidos) por género");
		
			indicator.addSeries(ChartType.COLUMN, "Total de respostas", "Total de respostas", "value");
			indicator.addSeries(ChartType.COLUMN, "Total de não respostas", "Total de não respostas", "value2");
			
			indicator.setLegend(true);
			indicator.setyAxisTitle("Respostas");
			indicator.setDescriptionTitle("Género");
			indicator.setLimitTopRecords(50);
			indicator.setGroupTitle("SiGES|Caracterização Alunos");
			
			indicator.addFilter(groupFilter);
			indicator.addFilter(surveyFilter);
			indicator.addFilter(cursoFilter);
			// The ALUNOS indicators are marked not editable, while SIGES.01 keeps whatever default
			// IndicatorSQL sets.
			indicator.setEditable(false);
			
			area.addIndicator(indicator);
			
			// Ano de nascimento
			
			sql = new StringBuffer();
			// ALUNOS.02 reduces the birth date to its year; for example, 2001-05-03 gives "2001"
			// and then 2001. Because preenchido is always 'Y' or 'N', value equals value2 plus
			// value3 in every row.
			sql.append("select to_number(to_char(i.dt_nascimento, 'yyyy')) \"id\",\n");
			sql.append("       to_number(to_char(i.dt_nascimento, 'yyyy')) \"key\",\n");
			sql.append("       to_number(to_char(i.dt_nascimento, 'yyyy')) \"desc\",\n");
			sql.append("       count(*) \"value\",\n");
			sql.append("       sum(decode(preenchido,'Y',1,0)) \"value2\",\n");
			sql.append("       sum(decode(preenchido,'N',1,0)) \"value3\"\n");
			sql.append("  from (select si.survey_id,\n");
			sql.append("               si.id survey_instance_id,\n");
			sql.append("               si.profile_instance_id,\n");
			sql.append("               (case when si.state_id in (4, 5) and fill_date is not null then 'Y' else 'N' end) preenchido,\n");
			sql.append("               to_number(nvl(replace(regexp_substr(si.business_key, 'cd_curso:[0-9A-Z]+'), 'cd_curso:'),\n");
			sql.append("                             replace(regexp_substr(pi.parameter_list, 'cd_curso=[0-9A-Z]+'), 'cd_curso='))) cd_curso,\n");
			sql.append("               to_number(replace(regexp_substr(pi.parameter_list, 'cd_aluno=[0-9A-Z]+'), 'cd_aluno=')) cd_aluno\n");
			sql.append("          from comquest.survey_instance  si,\n");
			sql.append("               comquest.profile_instance pi,\n");
			sql.append("               comquest.survey           s,\n");
			sql.append("               comquest.account_profile  ap\n");
			sql.append("         where pi.id = si.profile_instance_id\n");
			sql.append("           and s.id = si.survey_id\n");
			sql.append("           and ap.id = pi.account_profile_id\n");
			sql.append("           and ap.profile_class_id = 'aluno'\n");
			sql.append(" :group :survey\n");
			sql.append("         ) v\n");
			sql.append("  join alunos a\n");
			sql.append("    on a.cd_curso = v.cd_curso\n");
			sql.append("   and a.cd_aluno = v.cd_aluno\n");
			sql.append("  join individuo i\n");
			sql.append("    on i.id_individuo = a.id_individuo\n");
			sql.append(" where 1 = 1  :curso\n");
			// The group by uses the to_char form, and Oracle accepts the to_number wrapper in the
			// select because it is built only from that grouping expression.
			sql.append(" group by to_char(i.dt_nascimento, 'yyyy')\n");
			
			indicatorSQL = sql.toString();
			
			indicator = new IndicatorSQL("ALUNOS.02", "Por Ano nascimento", "siges", indicatorSQL);
			indicator.setDescription("Respostas a questionários (preenchidos) por ano de nascimento");
		
			// The all-respondents total is drawn as an AREA series, with the filled and unfilled
			// counts as columns over it.
			indicator.addSeries(ChartType.AREA, "Total de inquiridos", "Total de inquiridos", "value");
			indicator.addSeries(ChartType.COLUMN, "Total de respostas", "Total de respostas", "value2");
			indicator.addSeries(ChartType.COLUMN, "Total de não respostas", "Total de não respostas", "value3");
			
			indicator.setLegend(true);
			indicator.setyAxisTitle("Respostas");
			indicator.setDescriptionTitle("Ano");
			indicator.setLimitTopRecords(50);
			indicator.setGroupTitle("SiGES|Caracterização Alunos");
			
			indicator.addFilter(groupFilter);
			indicator.addFilter(surveyFilter);
			indicator.addFilter(cursoFilter);
			indicator.setEditable(false);
			
			area.addIndicator(indicator);
			
			
			// Forma de ingresso
			
			sql = new StringBuffer();
			
			// ALUNOS.04 groups by the entry code cd_ingresso and labels it with
			// manu_cse.DEVOLVE_DS_INGRESS. It returns the same three counts as ALUNOS.02, with the
			// largest groups first.
			sql.append("select cd_ingresso \"id\",\n");
			sql.append("       manu_cse.DEVOLVE_DS_INGRESS(cd_ingresso) \"key\",\n");
			sql.append("       manu_cse.DEVOLVE_DS_INGRESS(cd_ingresso) \"desc\",\n");
			sql.append("       count(*) \"value\",\n");
			sql.append("       sum(decode(preenchido,'Y',1,0)) \"value2\",\n");
			sql.append("       sum(decode(preenchido,'N',1,0)) \"value3\"\n");
			sql.append("  from (select si.survey_id,\n");
			sql.append("               si.id survey_instance_id,\n");
			sql.append("               si.profile_instance_id,\n");
			sql.append("               (case when si.state_id in (4, 5) and fill_date is not null then 'Y' else 'N' end) preenchido,\n");
			sql.append("               replace(regexp_substr(si.business_key, 'cd_lectivo:[0-9A-Z]+'), 'cd_lectivo:') cd_lectivo,\n");
			sql.append("               replace(regexp_substr(si.business_key, 'cd_duracao:[0-9A-Z]+'), 'cd_duracao:') cd_duracao,\n");
			sql.append("               to_number(replace(regexp_substr(si.business_key, 'cd_discip:[0-9A-Z]+'), 'cd_discip:')) cd_discip,\n");
			sql.append("               to_number(nvl(replace(regexp_substr(si.business_key, 'cd_curso:[0-9A-Z]+'), 'cd_curso:'),\n");
			sql.append("                             replace(regexp_substr(pi.parameter_list, 'cd_curso=[0-9A-Z]+'), 'cd_curso='))) cd_curso,\n");
			sql.append("               to_number(replace(regexp_substr(pi.parameter_list, 'cd_aluno=[0-9A-Z]+'), 'cd_aluno=')) cd_aluno,\n");
			sql.append("               to_number(replace(regexp_substr(si.business_key, 'cd_docente:[0-9A-Z]+'), 'cd_docente:')) cd_docente\n");
			sql.append("          from comquest.survey_instance  si,\n");
			sql.append("               comquest.profile_instance pi,\n");
			sql.append("               comquest.survey           s,\n");
			sql.append("               comquest.account_profile  ap\n");
			sql.append("         where pi.id = si.profile_instance_id\n");
			sql.append("           and s.id = si.survey_id\n");
			sql.append("           and ap.id = pi.account_profile_id\n");
			sql.append("           and ap.profile_class_id = 'aluno'\n");
			sql.append("          :group :survey\n");
			sql.append("         ) v\n");
			sql.append("  join alunos a\n");
			sql.append("    on a.cd_curso = v.cd_curso\n");
			sql.append("   and a.cd_aluno = v.cd_aluno\n");
			// Only hist_ingresso rows with actual = 'S' are joined. If more than one such row
			// matches a student, that student's instance is counted once per matching row.
			sql.append("  join hist_ingresso hi on hi.id_aluno = a.id_aluno\n");
			sql.append("  and hi.actual = 'S'\n");
			sql.append("where 1 = 1  :curso\n");
			sql.append("group by cd_ingresso\n");
			sql.append("order by count(*) desc\n");
			
			indicatorSQL = sql.toString();
			
			indicator = new IndicatorSQL("ALUNOS.04", "Por Forma de ingresso", "siges", indicatorSQL);
			indicator.setDescription("Respostas a questionários (preenchidos) por forma de ingresso.<br/>Irá obter a nota de ingresso do atual ingresso do aluno");
		
			indicator.addSeries(ChartType.AREA, "Total de inquiridos", "Total de inquiridos", "value");
			indicator.addSeries(ChartType.COLUMN, "Total de respostas", "Total de respostas", "value2");
			indicator.addSeries(ChartType.COLUMN, "Total de não respostas", "Total de não respostas", "value3");
			
			indicator.setLegend(true);
			indicator.setyAxisTitle("Respostas");
			indicator.setDescriptionTitle("Forma ingresso");
			indicator.setLimitTopRecords(50);
			indicator.setGroupTitle("SiGES|Caracterização Alunos");
			
			indicator.addFilter(groupFilter);
			indicator.addFilter(surveyFilter);
			indicator.addFilter(cursoFilter);
			indicator.setEditable(false);
			
			area.addIndicator(indicator);
			
			// Ordem de ingresso

			sql = new StringBuffer();

			// ALUNOS.05 groups by ord_ingresso and builds the label by appending 'ª opção', so 1
			// becomes "1ª opção". Rows are sorted by the order number rather than by count.
			sql.append("select ord_ingresso \"id\",\n");
			sql.append("       ord_ingresso \"key\",\n");
			sql.append("       ord_ingresso||'ª opção' \"desc\",\n");
			sql.append("       count(*) \"value\",\n");
			sql.append("       sum(decode(preenchido,'Y',1,0)) \"value2\",\n");
			sql.append("       sum(decode(preenchido,'N',1,0)) \"value3\"\n");
			sql.append("  from (select si.survey_id,\n");
			sql.append("               si.id survey_instance_id,\n");
			sql.append("               si.profile_instance_id,\n");
			sql.append("               (case when si.state_id in (4, 5) and fill_date is not null then 'Y' else 'N' end) preenchido,\n");
			sql.append("               replace(regexp_substr(si.business_key, 'cd_lectivo:[0-9A-Z]+'), 'cd_lectivo:') cd_lectivo,\n");
			sql.append("               replace(regexp_substr(si.business_key, 'cd_duracao:[0-9A-Z]+'), 'cd_duracao:') cd_duracao,\n");
			sql.append("               to_number(replace(regexp_substr(si.business_key, 'cd_discip:[0-9A-Z]+'), 'cd_discip:')) cd_discip,\n");
			sql.append("               to_number(nvl(replace(regexp_substr(si.business_key, 'cd_curso:[0-9A-Z]+'), 'cd_curso:'),\n");
			sql.append("                             replace(regexp_substr(pi.parameter_list, 'cd_curso=[0-9A-Z]+'), 'cd_curso='))) cd_curso,\n");
			sql.append("               to_number(replace(regexp_substr(pi.parameter_list, 'cd_aluno=[0-9A-Z]+'), 'cd_aluno=')) cd_aluno,\n");
			sql.append("               to_number(replace(regexp_substr(si.business_key, 'cd_docente:[0-9A-Z]+'), 'cd_docente:')) cd_docente\n");
			sql.append("          from comquest.survey_instance  si,\n");
			sql.append("               comquest.profile_instance pi,\n");
			sql.append("               comquest.survey           s,\n");
			sql.append("               comquest.account_profile  ap\n");
			sql.append("         where pi.id = si.profile_instance_id\n");
			sql.append("           and s.id = si.survey_id\n");
			sql.append("           and ap.id = pi.account_profile_id\n");
			sql.append("           and ap.profile_class_id = 'aluno'\n");
			sql.append("           :group :survey\n");
			sql.append("         ) v\n");
			sql.append("  join alunos a\n");
			sql.append("    on a.cd_curso = v.cd_curso\n");
			sql.append("   and a.cd_aluno = v.cd_aluno\n");
			sql.append("  join hist_ingresso hi on hi.id_aluno = a.id_aluno\n");
			sql.append("  and hi.actual = 'S'\n");
			sql.append("where 1 = 1  :curso\n");
			sql.append("group by ord_ingresso\n");
			sql.append("order by ord_ingresso\n");
			
			indicatorSQL = sql.toString();

			indicator = new IndicatorSQL("ALUNOS.05", "Por Ordem de ingresso", "siges", indicatorSQL);
			indicator.setDescription("Respostas a questionários (preenchidos) por ordem de ingresso.<br/>Irá obter a ordem de ingresso de acordo com as opções que colocou no concurso nacional de candidatura ao ensino superior");

			indicator.addSeries(ChartType.AREA, "Total de inquiridos", "Total de inquiridos", "value");
			indicator.addSeries(ChartType.COLUMN, "Total de respostas", "Total de respostas", "value2");
			indicator.addSeries(ChartType.COLUMN, "Total de não respostas", "Total de não respostas", "value3");

			indicator.setLegend(true);
			indicator.setyAxisTitle("Respostas");
			indicator.setDescriptionTitle("Ordem ingresso");
			indicator.setLimitTopRecords(50);
			indicator.setGroupTitle("SiGES|Caracterização Alunos");

			indicator.addFilter(groupFilter);
			indicator.addFilter(surveyFilter);
			indicator.addFilter(cursoFilter);
			indicator.setEditable(false);

			area.addIndicator(indicator);

			// Nota de ingresso

			sql = new StringBuffer();
			// ALUNOS.06 buckets entry grades in bands of ten: trunc(x,-1) drops the units digit.
			// For example, 147.5 gives 140, and the label becomes "140-149".
			sql.append("select trunc(hi.nt_ingresso,-1)||'-'||(trunc(hi.nt_ingresso,-1)+9) \"id\",\n");
			sql.append("       trunc(hi.nt_ingresso,-1)||'-'||(trunc(hi.nt_ingresso,-1)+9) \"key\",\n");
			sql.append("       trunc(hi.nt_ingresso,-1)||'-'||(trunc(hi.nt_ingresso,-1)+9) \"desc\",\n");
			sql.append("       count(*) \"value\",\n");
			sql.append("       sum(decode(preenchido,'Y',1,0)) \"value2\",\n");
			sql.append("       sum(decode(preenchido,'N',1,0)) \"value3\"\n");
			sql.append("  from (select si.survey_id,\n");
			sql.append("               si.id survey_instance_id,\n");
			sql.append("               si.profile_instance_id,\n");
			sql.append("               (case when si.state_id in (4, 5) and fill_date is not null then 'Y' else 'N' end) preenchido,\n");
			sql.append("               replace(regexp_substr(si.business_key, 'cd_lectivo:[0-9A-Z]+'), 'cd_lectivo:') cd_lectivo,\n");
			sql.append("               replace(regexp_substr(si.business_key, 'cd_duracao:[0-9A-Z]+'), 'cd_duracao:') cd_duracao,\n");
			sql.append("               to_number(replace(regexp_substr(si.business_key, 'cd_discip:[0-9A-Z]+'), 'cd_discip:')) cd_discip,\n");
			sql.append("               to_number(nvl(replace(regexp_substr(si.business_key, 'cd_curso:[0-9A-Z]+'), 'cd_curso:'),\n");
			sql.append("                             replace(regexp_substr(pi.parameter_list, 'cd_curso=[0-9A-Z]+'), 'cd_curso='))) cd_curso,\n");
			sql.append("               to_number(replace(regexp_substr(pi.parameter_list, 'cd_aluno=[0-9A-Z]+'), 'cd_aluno=')) cd_aluno,\n");
			sql.append("               to_number(replace(regexp_substr(si.business_key, 'cd_docente:[0-9A-Z]+'), 'cd_docente:')) cd_docente\n");
			sql.append("          from comquest.survey_instance  si,\n");
			sql.append("               comquest.profile_instance pi,\n");
			sql.append("               comquest.survey           s,\n");
			sql.append("               comquest.account_profile  ap\n");
			sql.append("         where pi.id = si.profile_instance_id\n");
			sql.append("           and s.id = si.survey_id\n");
			sql.append("           and ap.id = pi.account_profile_id\n");
			sql.append("           and ap.profile_class_id = 'aluno'\n");
			sql.append("           :group :survey\n");
			sql.append("         ) v\n");
			sql.append("  join alunos a\n");
			sql.append("    on a.cd_curso = v.cd_curso\n");
			sql.append("   and a.cd_aluno = v.cd_aluno\n");
			sql.append("  join hist_ingresso hi on hi.id_aluno = a.id_aluno\n");
			sql.append("  and hi.actual = 'S'\n");
			sql.append("where 1 = 1  :curso\n");
			// Grouping by both the label and the numeric floor allows the order by below to sort
			// bands numerically from highest to lowest rather than by label text.
			sql.append("group by trunc(hi.nt_ingresso,-1)||'-'||(trunc(hi.nt_ingresso,-1)+9), trunc(hi.nt_ingresso,-1)\n");
			sql.append("order by trunc(hi.nt_ingresso,-1) desc\n");
			
			indicatorSQL = sql.toString();

			indicator = new IndicatorSQL("ALUNOS.06", "Por Nota de ingresso", "siges", indicatorSQL);
			indicator.setDescription("Respostas a questionários (preenchidos) por nota de ingresso.<br/>Irá obter a nota de ingresso do atual ingresso do aluno");

			indicator.addSeries(ChartType.AREA, "Total de inquiridos", "Total de inquiridos", "value");
			indicator.addSeries(ChartType.COLUMN, "Total de respostas", "Total de respostas", "value2");
			indicator.addSeries(ChartType.COLUMN, "Total de não respostas", "Total de não respostas", "value3");

			indicator.setLegend(true);
			indicator.setyAxisTitle("Respostas");
			indicator.setDescriptionTitle("Nota ingresso");
			indicator.setLimitTopRecords(50);
			indicator.setGroupTitle("SiGES|Caracterização Alunos");

			indicator.addFilter(groupFilter);
			indicator.addFilter(surveyFilter);
			indicator.addFilter(cursoFilter);
			indicator.setEditable(false);

			area.addIndicator(indicator);

			
			// Distrito
			
			sql = new StringBuffer();
			// ALUNOS.03.1 through 03.3 share one grouped subquery per district and differ only in
			// which count the outer select exposes: all respondents, filled or unfilled. Each is
			// drawn as a pie.
			sql.append("select distrito \"id\",\n");
			sql.append("       distrito \"key\",\n");
			sql.append("       distrito \"desc\",\n");
			sql.append("       total \"value\"\n");
			// The district comes from the residence parish, then the secondary residence parish,
			// then the birthplace code, whichever is first non-null. The calc.DISTRITO result is
			// trimmed, nulls become 'n/d', and the text passes through strings.resumirleftright
			// with 60.
			sql.append("  from (select strings.resumirleftright(nvl(trim(calc.DISTRITO(nvl(nvl(i.cd_freg_morada,i.cd_freg_morada_2),i.cd_natural))),'n/d'),60) distrito,\n");
			sql.append("               count(*) total\n");
			sql.append("  from (select si.survey_id,\n");
			sql.append("               si.id survey_instance_id,\n");
			sql.append("               si.profile_instance_id,\n");
			sql.append("               (case when si.state_id in (4, 5) and fill_date is not null then 'Y' else 'N' end) preenchido,\n");
			sql.append("               to_number(nvl(replace(regexp_substr(si.business_key, 'cd_curso:[0-9A-Z]+'), 'cd_curso:'),\n");
			sql.append("                             replace(regexp_substr(pi.parameter_list, 'cd_curso=[0-9A-Z]+'), 'cd_curso='))) cd_curso,\n");
			sql.append("               to_number(replace(regexp_substr(pi.parameter_list, 'cd_aluno=[0-9A-Z]+'), 'cd_aluno=')) cd_aluno\n");
			sql.append("          from comquest.survey_instance  si,\n");
			sql.append("               comquest.profile_instance pi,\n");
			sql.append("               comquest.survey           s,\n");
			sql.append("               comquest.account_profile  ap\n");
			sql.append("         where pi.id = si.profile_instance_id\n");
			sql.append("           and s.id = si.survey_id\n");
			sql.append("           and ap.id = pi.account_profile_id\n");
			sql.append("           and ap.profile_class_id = 'aluno'\n");
			sql.append(" :group :survey\n");
			sql.append("         ) v\n");
			sql.append("  join alunos a\n");
			sql.append("    on a.cd_curso = v.cd_curso\n");
			sql.append("   and a.cd_aluno = v.cd_aluno\n");
			sql.append("  join individuo i\n");
			sql.append("    on i.id_individuo = a.id_individuo\n");
			sql.append(" where 1 = 1  :curso\n");
			// The closing parenthesis after the group by ends the derived table opened in the
			// outer from, so the order by below sorts the outer rows by total, largest first.
			sql.append(" group by nvl(trim(calc.DISTRITO(nvl(nvl(i.cd_freg_morada,i.cd_freg_morada_2),i.cd_natural))),'n/d'))\n");
			sql.append(" order by total desc\n");
			
			indicatorSQL = sql.toString();
			
			indicator = new IndicatorSQL("ALUNOS.03.1", "Inquiridos", "siges", indicatorSQL);
			indicator.setDescription("Respostas a questionários (preenchidos) por distrito de residência.<br/>Irá obter o distrito da morada de residência, ou da morada de residência secundária ou da naturalidade do aluno");
		
			indicator.addSeries(ChartType.PIE, "Total de respostas", "Total de respostas", "value");
			
			indicator.setLegend(true);
			indicator.setyAxisTitle("Respostas");
			indicator.setDescriptionTitle("Distrito");
			// Pie charts are capped at 20 districts instead of the 50 used by the column charts.
			indicator.setLimitTopRecords(20);
			indicator.setGroupTitle("SiGES|Caracterização Alunos|Por Distrito residência");
			
			indicator.addFilter(groupFilter);
			indicator.addFilter(surveyFilter);
			indicator.addFilter(cursoFilter);
			indicator.setEditable(false);
			
			area.addIndicator(indicator);
			
			// ALUNOS.03.2 exposes the filled count per district, total_preenchido, and sorts
			// districts by it.
			sql = new StringBuffer();
			sql.append("select distrito \"id\",\n");
			sql.append("       distrito \"key\",\n");
			sql.append("       distrito \"desc\",\n");
			sql.append("       total_preenchido \"value\"\n");
			sql.append("  from (select strings.resumirleftright(nvl(trim(calc.DISTRITO(nvl(nvl(i.cd_freg_morada,i.cd_freg_morada_2),i.cd_natural))),'n/d'),60) distrito,\n");
			sql.append("               sum(decode(preenchido,'Y',1,0)) total_preenchido,\n");
			sql.append("               sum(decode(preenchido,'N',1,0)) total_nao_preenchido\n");
			sql.append("  from (select si.survey_id,\n");
			sql.append("               si.id survey_instance_id,\n");
			sql.append("               si.profile_instance_id,\n");
			sql.append("               (case when si.state_id in (4, 5) and fill_date is not null then 'Y' else 'N' end) preenchido,\n");
			sql.append("               to_number(nvl(replace(regexp_substr(si.business_key, 'cd_curso:[0-9A-Z]+'), 'cd_curso:'),\n");
			sql.append("                             replace(regexp_substr(pi.parameter_list, 'cd_curso=[0-9A-Z]+'), 'cd_curso='))) cd_curso,\n");
			sql.append("               to_number(replace(regexp_substr(pi.parameter_list, 'cd_aluno=[0-9A-Z]+'), 'cd_aluno=')) cd_aluno\n");
			sql.append("          from comquest.survey_instance  si,\n");
			sql.append("               comquest.profile_instance pi,\n");
			sql.append("               comquest.survey           s,\n");
			sql.append("               comquest.account_profile  ap\n");
			sql.append("         where pi.id = si.profile_instance_id\n");
			sql.append("           and s.id = si.survey_id\n");
			sql.append("           and ap.id = pi.account_profile_id\n");
			sql.append("           and ap.profile_class_id = 'aluno'\n");
			sql.append(" :group :survey\n");
			sql.append("         ) v\n");
			sql.append("  join alunos a\n");
			sql.append("    on a.cd_curso = v.cd_curso\n");
			sql.append("   and a.cd_aluno = v.cd_aluno\n");
			sql.append("  join individuo i\n");
			sql.append("    on i.id_individuo = a.id_individuo\n");
			sql.append(" where 1 = 1  :curso\n");
			// The grouping expression omits the resumirleftright wrapper used in the select;
			// Oracle accepts this because the selected value is computed from the grouping
			// expression.
			sql.append(" group by nvl(trim(calc.DISTRITO(nvl(nvl(i.cd_freg_morada,i.cd_freg_morada_2),i.cd_natural))),'n/d'))\n");
			sql.append(" order by total_preenchido desc\n");
			
			indicatorSQL = sql.toString();
			
			indicator = new IndicatorSQL("ALUNOS.03.2", "Respondentes", "siges", indicatorSQL);
			indicator.setDescription("Respostas a questionários (preenchidos) por distrito de residência.<br/>Irá obter o distrito da morada de residência, ou da morada de residência secundária ou da naturalidade do aluno");
		
			indicator.addSeries(ChartType.PIE, "Total de respostas", "Total de respostas", "value");
			
			indicator.setLegend(true);
			indicator.setyAxisTitle("Respostas");
			indicator.setDescriptionTitle("Distrito");
			indicator.setLimitTopRecords(20);
			indicator.setGroupTitle("SiGES|Caracterização Alunos|Por Distrito residência");
			
			indicator.addFilter(groupFilter);
			indicator.addFilter(surveyFilter);
			indicator.addFilter(cursoFilter);
			indicator.setEditable(false);
			
			area.addIndicator(indicator);

			// ALUNOS.03.3 exposes the unfilled count per district, total_nao_preenchido, and sorts
			// districts by it.
			sql = new StringBuffer();
			sql.append("select distrito \"id\",\n");
			sql.append("       distrito \"key\",\n");
			sql.append("       distrito \"desc\",\n");
			sql.append("       total_nao_preenchido \"value\"\n");
			sql.append("  from (select strings.resumirleftright(nvl(trim(calc.DISTRITO(nvl(nvl(i.cd_freg_morada,i.cd_freg_morada_2),i.cd_natural))),'n/d'),60) distrito,\n");
			sql.append("               sum(decode(preenchido,'Y',1,0)) total_preenchido,\n");
			sql.append("               sum(decode(preenchido,'N',1,0)) total_nao_preenchido\n");
			sql.append("  from (select si.survey_id,\n");
			sql.append("               si.id survey_instance_id,\n");
			sql.append("               si.profile_instance_id,\n");
			sql.append("               (case when si.state_id in (4, 5) and fill_date is not null then 'Y' else 'N' end) preenchido,\n");
			sql.append("               to_number(nvl(replace(regexp_substr(si.business_key, 'cd_curso:[0-9A-Z]+'), 'cd_curso:'),\n");
			sql.append("                             replace(regexp_substr(pi.parameter_list, 'cd_curso=[0-9A-Z]+'), 'cd_curso='))) cd_curso,\n");
			sql.append("               to_number(replace(regexp_substr(pi.parameter_list, 'cd_aluno=[0-9A-Z]+'), 'cd_aluno=')) cd_aluno\n");
			sql.append("          from comquest.survey_instance  si,\n");
			sql.append("               comquest.profile_instance pi,\n");
			sql.append("               comquest.survey           s,\n");
			sql.append("               comquest.account_profile  ap\n");
			sql.append("         where pi.id = si.profile_instance_id\n");
			sql.append("           and s.id = si.survey_id\n");
			sql.append("           and ap.id = pi.account_profile_id\n");
			sql.append("           and ap.profile_class_id = 'aluno'\n");
			sql.append(" :group :survey\n");
			sql.append("         ) v\n");
			sql.append("  join alunos a\n");
			sql.append("    on a.cd_curso = v.cd_curso\n");
			sql.append("   and a.cd_aluno = v.cd_aluno\n");
			sql.append("  join individuo i\n");
			sql.append("    on i.id_individuo = a.id_individuo\n");
			sql.append(" where 1 = 1  :curso\n");
			sql.append(" group by nvl(trim(calc.DISTRITO(nvl(nvl(i.cd_freg_morada,i.cd_freg_morada_2),i.cd_natural))),'n/d'))\n");
			sql.append(" order by total_nao_preenchido desc\n");
			
			indicatorSQL = sql.toString();
			
			// The three district indicators share the same group title and differ in id, title,
			// exposed column and series name.
			indicator = new IndicatorSQL("ALUNOS.03.3", "Não respondentes", "siges", indicatorSQL);
			indicator.setDescription("Respostas a questionários (preenchidos) por distrito de residência.<br/>Irá obter o distrito da morada de residência, ou da morada de residência secundária ou da naturalidade do aluno");
		
			indicator.addSeries(ChartType.PIE, "Total de não respostas", "Total de não respostas", "value");
			
			indicator.setLegend(true);
			indicator.setyAxisTitle("Respostas");
			indicator.setDescriptionTitle("Distrito");
			indicator.setLimitTopRecords(20);
			indicator.setGroupTitle("SiGES|Caracterização Alunos|Por Distrito residência");
			
			indicator.addFilter(groupFilter);
			indicator.addFilter(surveyFilter);
			indicator.addFilter(cursoFilter);
			indicator.setEditable(false);
			
			area.addIndicator(indicator);
			
		}
	}
}
