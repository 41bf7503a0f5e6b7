// Stand-in for the host platform's IComQuestService: the datasets of the ComQuest entities.
package pt.bratevex.comquest.model;

import pt.bratevex.comquest.model.data.Account;
import pt.bratevex.comquest.model.data.AccountIntegrator;
import pt.bratevex.comquest.model.data.AccountProfile;
import pt.bratevex.comquest.model.data.Answer;
import pt.bratevex.comquest.model.data.ProfileInstance;
import pt.bratevex.comquest.model.data.SurveyInstance;
import pt.bratevex.comquest.model.data.Target;
import pt.bratevex.dif.model.hibernate.HibernateDataSet;

public interface IComQuestService {

    HibernateDataSet<Account> getAccountDataSet();

    HibernateDataSet<AccountIntegrator> getAccountIntegratorDataSet();

    HibernateDataSet<AccountProfile> getAccountProfileDataSet();

    HibernateDataSet<Answer> getAnswerDataSet();

    HibernateDataSet<ProfileInstance> getProfileInstanceDataSet();

    HibernateDataSet<SurveyInstance> getSurveyInstanceDataSet();

    HibernateDataSet<Target> getTargetDataSet();
}
