/*
 * Keeps one object per account ID and uses it to list that account's open student surveys.
 * getOpenedSurveys runs the base query from getOpenedSurveysQuery. When a year, period and unit
 * are all given, it then narrows that list with a raw Oracle query over survey instances and
 * answers. hasOpenSurveys only counts the base query. No query results are stored between calls.
 */
package pt.bratevex.comquest.business.implementations.siges;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import pt.bratevex.comquest.model.ComQuestFactory;
import pt.bratevex.comquest.model.data.Survey;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.FilterExtendedSQL;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.dif.model.sql.SQLDataSet;
import pt.bratevex.dif.model.sql.SQLDialect;
import pt.bratevex.dif.rules.exceptions.MissingContextException;
import pt.bratevex.dif.rules.exceptions.rules.RuleGroupException;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.common.StringUtils;

public class ComQuestSIGESCache {

    /**
     * Read and written only inside the synchronized getInstance, so two threads cannot each create
     * an object for the same account.
     */
    private static HashMap<Long, ComQuestSIGESCache> instances = new HashMap<Long, ComQuestSIGESCache>();

    private final Long                               accountID;

    public ComQuestSIGESCache(Long accountID) {

        this.accountID = accountID;
    }

    /**
     * Repeated calls with equal IDs return the same object, and the first call for an ID creates
     * and registers it.
     */
    public synchronized static ComQuestSIGESCache getInstance(Long accountID) {

        ComQuestSIGESCache instance = instances.get(accountID);

        if (instance == null) {

            instance = new ComQuestSIGESCache(accountID);
            instances.put(accountID, instance);
        }

        return instance;
    }

    public List<Survey> getOpenedSurveys(String letivo, String periodo, Long uc) throws RuleGroupException,
                                                                                 MissingContextException,
                                                                                 DataSetException {

        List<Survey> surveyList = getOpenedSurveysQuery().asList();
        // With no open survey, or with any of the three values blank or null, the base list is
        // returned unfiltered, still sorted by title.
        if (!surveyList.isEmpty() && StringUtils.isNotBlank(letivo) && StringUtils.isNotBlank(periodo) && uc != null) {
            String surveyIDs = CollectionUtils.listToCommaSeparatedString(surveyList, "id");
            // Escape quotes so the key can be safely embedded in the SQL literal
            String key = (letivo + ":" + periodo + ":" + uc).replace("'", "''");
            StringBuilder b = new StringBuilder();
            b.append("select distinct survey_id\n");
            b.append(" from COMQUEST.SURVEY_INSTANCE SI\n");
            b.append(" left join COMQUEST.ANSWER A on SI.ID = A.SURVEY_INSTANCE_ID\n");
            b.append("where survey_id in (" + surveyIDs + ")\n ");
            // Each substr skips a prefix so the parts join in the key's shape. 'cd_lectivo:' has
            // 11 characters, so position 12 keeps only the digits. Positions 11 and 10 start at
            // the colons of 'cd_duracao:' and 'cd_discip:'. For example, cd_lectivo:202324,
            // cd_duracao:S1 and cd_discip:901 give 202324:S1:901, the key for letivo 202324,
            // periodo S1 and uc 901.
            b.append(
                "  and (substr(regexp_substr(si.business_key, 'cd_lectivo:[0-9]+'),12)||\n");
            b.append(
                "       substr(regexp_substr(si.business_key, 'cd_duracao:[0-9A-Z]+'),11)||\n");
            b.append(
                "       substr(regexp_substr(si.business_key, 'cd_discip:[0-9]+'),10) = '"
                    + key + "' or\n");
            // Through the left join, a survey also matches when any answer of its instances
            // carries the key.
            b.append(
                "       substr(regexp_substr(a.business_key, 'cd_lectivo:[0-9]+'),12)||\n");
            b.append(
                "       substr(regexp_substr(a.business_key, 'cd_duracao:[0-9A-Z]+'),11)||\n");
            b.append(
                "       substr(regexp_substr(a.business_key, 'cd_discip:[0-9]+'),10) = '"
                    + key + "')\n");
            SQLDataSet ds = new SQLDataSet(ComQuestFactory.getSession(), b.toString(),
                SQLDialect.ORACLE);
            List<GenericBeanAttributes> filtered = ds.query()
                .asList();
            List<String> filteredIDs = Arrays
                .asList(CollectionUtils.listToCommaSeparatedString(filtered, "survey_id").split(","));
            List<Survey> filteredList = new ArrayList<Survey>();
            // Walking the base list keeps the title order and adds each survey at most once.
            for (Survey survey : surveyList) {
                if (filteredIDs.contains(survey.getId().toString())) {
                    filteredList.add(survey);
                }
            }
            surveyList = filteredList;
        }
        return surveyList;
    }

    private Query<Survey> getOpenedSurveysQuery() throws DataSetException {

        // Within one day, trunc makes the check exact. A survey with only one of the two dates set
        // fails the between test and is excluded.
        return Survey.getDataSetInstance().query()
            .equals(Survey.FK().account().ID(), accountID.toString())
            .equals("isActive", "Y")
            .equals(Survey.FK().target().accountProfile().PROFILECLASSID(), "aluno")
            .addFilter(new FilterExtendedSQL("((start_date is null and end_date is null) or trunc(sysdate) between start_date and end_date)"))
            .sortBy("title");
    }

    /**
     * Skips the year, period and unit narrowing, so it can be true while getOpenedSurveys returns
     * an empty list.
     */
    public boolean hasOpenSurveys() throws DataSetException {

        return getOpenedSurveysQuery().count() > 0L;
    }
}
