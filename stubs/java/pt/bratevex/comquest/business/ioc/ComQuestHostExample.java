// Stand-in for the host platform's start: opens the database (with the sample data), installs the SiGES module into the registry
// and prints what it registered.
package pt.bratevex.comquest.business.ioc;

import java.util.ArrayList;
import java.util.List;

import pt.bratevex.comquest.business.api.annotations.FilterDefinition;
import pt.bratevex.comquest.business.api.annotations.GeneratorDefinition;
import pt.bratevex.comquest.business.api.annotations.LOVDefinition;
import pt.bratevex.comquest.business.implementations.siges.ioc.ComQuestSiGESModule;
import pt.bratevex.comquest.model.ComQuestFactory;
import pt.bratevex.utils.ioc.modules.IoCBinder;

public class ComQuestHostExample {

    public static List<IoCBinder.Binding> install() {
        final List<IoCBinder.Binding> bindings = new ArrayList<IoCBinder.Binding>();
        new ComQuestSiGESModule().configure(new IoCBinder() {

            @Override
            public <T> Binding bind(Class<T> interfaceClass, Class<? extends T> implementationClass) {
                Binding binding = super.bind(interfaceClass, implementationClass);
                bindings.add(binding);
                return binding;
            }
        });
        return bindings;
    }

    public static void main(String[] args) {
        ComQuestFactory.loadSampleData();
        for (IoCBinder.Binding binding : install()) {
            Class<?> implementation = binding.getImplementationClass();
            String profile = implementation.isAnnotationPresent(FilterDefinition.class) ? implementation.getAnnotation(FilterDefinition.class).profile()
                    : implementation.isAnnotationPresent(GeneratorDefinition.class) ? implementation.getAnnotation(GeneratorDefinition.class).profile()
                    : implementation.isAnnotationPresent(LOVDefinition.class) ? implementation.getAnnotation(LOVDefinition.class).scopeEntityId() : null;
            System.out.println(binding.getInterfaceClass().getSimpleName() + " " + binding.getId() + (profile != null ? " [" + profile + "]" : "")
                    + (binding.isOverride() ? " (override)" : "") + (binding.isSingleton() ? " (singleton)" : "") + ": "
                    + implementation.getSimpleName());
        }
    }
}
