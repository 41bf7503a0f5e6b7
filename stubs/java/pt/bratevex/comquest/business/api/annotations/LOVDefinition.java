// Stand-in for the host platform's @LOVDefinition: declares a list-of-values class.
package pt.bratevex.comquest.business.api.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import pt.bratevex.comquest.business.api.objects.LOVScope;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LOVDefinition {

    String id();

    String description();

    LOVScope scope();

    String scopeEntityId();
}
