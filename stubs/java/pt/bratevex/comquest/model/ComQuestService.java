// Stand-in for the host platform's ComQuest service: the datasets of the ComQuest entities.
package pt.bratevex.comquest.model;

import pt.bratevex.comquest.model.data.Account;
import pt.bratevex.comquest.model.data.AccountIntegrator;
import pt.bratevex.comquest.model.data.AccountProfile;
import pt.bratevex.comquest.model.data.Answer;
import pt.bratevex.comquest.model.data.ProfileInstance;
import pt.bratevex.comquest.model.data.SurveyInstance;
import pt.bratevex.comquest.model.data.Target;
import pt.bratevex.dif.model.hibernate.HibernateDataSet;

public class ComQuestService implements IComQuestService {

    public HibernateDataSet<Account> getAccountDataSet() {
        return new HibernateDataSet<Account>(Account.class);
    }

    public HibernateDataSet<AccountIntegrator> getAccountIntegratorDataSet() {
        return new HibernateDataSet<AccountIntegrator>(AccountIntegrator.class);
    }

    public HibernateDataSet<AccountProfile> getAccountProfileDataSet() {
        return new HibernateDataSet<AccountProfile>(AccountProfile.class);
    }

    public HibernateDataSet<Answer> getAnswerDataSet() {
        return new HibernateDataSet<Answer>(Answer.class);
    }

    public HibernateDataSet<ProfileInstance> getProfileInstanceDataSet() {
        return new HibernateDataSet<ProfileInstance>(ProfileInstance.class);
    }

    public HibernateDataSet<SurveyInstance> getSurveyInstanceDataSet() {
        return new HibernateDataSet<SurveyInstance>(SurveyInstance.class);
    }

    public HibernateDataSet<Target> getTargetDataSet() {
        return new HibernateDataSet<Target>(Target.class);
    }
}
