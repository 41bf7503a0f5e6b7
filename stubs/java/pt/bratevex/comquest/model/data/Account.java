// Stand-in for the host platform's Account entity: a ComQuest account.
package pt.bratevex.comquest.model.data;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Proxy;

import pt.bratevex.dif.model.dataset.RelationPath;

@Entity
@Table(name = "ACCOUNT", schema = "COMQUEST")
@Proxy(lazy = false)
public class Account {

    @Id
    @SequenceGenerator(name = "Account_ID", sequenceName = "COMQUEST.SEQ_ID", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "Account_ID")
    private Long id;

    private String name;

    private String description;

    private String contact;

    private String email;

    private String language;

    public Long getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public static class Path extends RelationPath {

        public Path(String path) {
            super(path);
        }

        public String ID() {
            return pathOf("id");
        }
    }
}
