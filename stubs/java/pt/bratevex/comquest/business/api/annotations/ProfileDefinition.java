// Stand-in for the host platform's @ProfileDefinition: declares a profile class.
package pt.bratevex.comquest.business.api.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProfileDefinition {

    String id();

    String description();

    String integratorId();
}
