// Stand-in for the host platform's Account entity: a ComQuest account.
package pt.bratevex.comquest.model.data;

import pt.bratevex.dif.model.dataset.RelationPath;

public class Account {

    private Long id;

    public static Path FK() {
        return new Path("");
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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
