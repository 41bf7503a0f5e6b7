// Stand-in for the host platform's @GeneratorDefinition: declares a profile generator class.
package pt.bratevex.comquest.business.api.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface GeneratorDefinition {

    String id();

    String profile();

    String description();
}
