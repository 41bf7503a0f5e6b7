// Stand-in for the host platform's IDIFUser: a logged-in user with its attributes.
package pt.bratevex.dif.controller.security.objects;

import java.util.Map;

public interface IDIFUser {

    String getID();

    Object getAttribute(String attributeName);

    Map<String, Object> getAttributes();
}
