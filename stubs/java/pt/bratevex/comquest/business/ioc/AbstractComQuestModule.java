// Stand-in for the host platform's AbstractComQuestModule: a plug-in module binding its definition classes by annotation id.
package pt.bratevex.comquest.business.ioc;

import java.lang.annotation.Annotation;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.annotations.GeneratorDefinition;
import pt.bratevex.comquest.business.api.annotations.IntegratorDefinition;
import pt.bratevex.comquest.business.api.annotations.LOVDefinition;
import pt.bratevex.comquest.business.api.annotations.ProfileDefinition;
import pt.bratevex.comquest.business.api.impl.AbstractIntegratorSQLDataSetProfiles;
import pt.bratevex.comquest.business.api.impl.AbstractProfileFilterAccountImpl;
import pt.bratevex.comquest.business.api.interfaces.ILOVInstance;
import pt.bratevex.comquest.business.api.interfaces.IProfile;
import pt.bratevex.comquest.business.api.interfaces.IProfileGenerator;
import pt.bratevex.utils.ioc.modules.IoCBinder;

public abstract class AbstractComQuestModule {

    public abstract void configure(IoCBinder binder);

    protected void bindIntegrator(IoCBinder binder, Class<?> integratorClass) {
        bind(binder, AbstractIntegratorSQLDataSetProfiles.class, integratorClass, annotation(integratorClass, IntegratorDefinition.class).id());
    }

    protected void bindProfile(IoCBinder binder, Class<?> profileClass) {
        bind(binder, IProfile.class, profileClass, annotation(profileClass, ProfileDefinition.class).id());
    }

    protected void bindProfileFilter(IoCBinder binder, Class<?> filterClass) {
        bind(binder, AbstractProfileFilterAccountImpl.class, filterClass, annotation(filterClass, FilterDefinition.class).id());
    }

    protected void bindProfileGenerator(IoCBinder binder, Class<?> generatorClass) {
        bind(binder, IProfileGenerator.class, generatorClass, annotation(generatorClass, GeneratorDefinition.class).id());
    }

    protected void bindLOV(IoCBinder binder, Class<?> lovClass) {
        bind(binder, ILOVInstance.class, lovClass, annotation(lovClass, LOVDefinition.class).id());
    }

    private static <T> void bind(IoCBinder binder, Class<T> interfaceClass, Class<?> implementationClass, String id) {
        binder.bind(interfaceClass, implementationClass.asSubclass(interfaceClass)).withId(id);
    }

    private static <A extends Annotation> A annotation(Class<?> definitionClass, Class<A> annotationClass) {
        A annotation = definitionClass.getAnnotation(annotationClass);
        if (annotation == null) {
            throw new IllegalArgumentException(definitionClass.getName() + " has no @" + annotationClass.getSimpleName());
        }
        return annotation;
    }
}
