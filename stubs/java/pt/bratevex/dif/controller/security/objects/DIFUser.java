// Stand-in for the host platform's user: an identified user with its attributes.
package pt.bratevex.dif.controller.security.objects;

import java.util.HashMap;
import java.util.Map;

public class DIFUser implements IDIFUser {

    private final String              id;

    private final Map<String, Object> attributes = new HashMap<String, Object>();

    public DIFUser(String id) {
        this.id = id;
    }

    public String getID() {
        return id;
    }

    public Object getAttribute(String attributeName) {
        return attributes.get(attributeName);
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }
}
