// Stand-in for the host platform's TargetFilter entity: a profile filter of a target, with its parameters.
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

@Entity
@Table(name = "TARGET_FILTER", schema = "COMQUEST")
@Proxy(lazy = false)
public class TargetFilter {

    @Id
    @SequenceGenerator(name = "TargetFilter_ID", sequenceName = "COMQUEST.SEQ_ID", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "TargetFilter_ID")
    private Long id;

    @ManyToOne
    @JoinColumn(name = "TARGET_ID")
    @Fetch(FetchMode.SELECT)
    private Target target;

    @Column(name = "FILTER_CLASS_ID")
    private String filterClassId;

    @Column(name = "PARAMETER_LIST")
    private String parameterList;

    public String getFilterClassId() {
        return filterClassId;
    }

    public String getParameterList() {
        return parameterList;
    }
}
