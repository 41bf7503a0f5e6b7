// Stand-in for the host platform's Survey entity: a survey of an account, sent to a target.
package pt.bratevex.comquest.model.data;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.Proxy;

import pt.bratevex.dif.model.dataset.RelationPath;
import pt.bratevex.dif.model.hibernate.HibernateDataSet;

@Entity
@Table(name = "SURVEY", schema = "COMQUEST")
@Proxy(lazy = false)
public class Survey {

    @Id
    @SequenceGenerator(name = "Survey_ID", sequenceName = "COMQUEST.SEQ_ID", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "Survey_ID")
    private Long id;

    @ManyToOne
    @JoinColumn(name = "ACCOUNT_ID")
    @Fetch(FetchMode.SELECT)
    private Account account;

    @ManyToOne
    @JoinColumn(name = "TARGET_ID")
    @Fetch(FetchMode.SELECT)
    private Target target;

    private String title;

    @Column(name = "BUSINESS_UID")
    private String businessUid;

    @Column(name = "IS_ACTIVE")
    private Character isActive;

    @Column(name = "IS_MANDATORY")
    private Character isMandatory;

    public static Path FK() {
        return new Path("");
    }

    public static HibernateDataSet<Survey> getDataSetInstance() {
        return new HibernateDataSet<Survey>(Survey.class);
    }

    public Long getId() {
        return id;
    }

    public Target getTarget() {
        return target;
    }

    public String getTitle() {
        return title;
    }

    public static class Path extends RelationPath {

        public Path(String path) {
            super(path);
        }

        public Account.Path account() {
            return new Account.Path(pathOf("account"));
        }

        public Target.Path target() {
            return new Target.Path(pathOf("target"));
        }

        public String ID() {
            return pathOf("id");
        }

        public String BUSINESSUID() {
            return pathOf("businessUid");
        }
    }
}
