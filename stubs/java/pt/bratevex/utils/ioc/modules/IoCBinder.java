// Stand-in for the host platform's IoCBinder: records a module's bindings into the IoC registry.
package pt.bratevex.utils.ioc.modules;

import pt.bratevex.dif.ioc.DIFIoCRegistry;

public class IoCBinder {

    public <T> Binding bind(Class<T> interfaceClass, Class<? extends T> implementationClass) {
        Binding binding = new Binding(interfaceClass, implementationClass);
        DIFIoCRegistry.getRegistry().register(binding);
        return binding;
    }

    public static class Binding {

        private final Class<?> interfaceClass;

        private final Class<?> implementationClass;

        private String id;

        private boolean override;

        private boolean singleton;

        Binding(Class<?> interfaceClass, Class<?> implementationClass) {
            this.interfaceClass = interfaceClass;
            this.implementationClass = implementationClass;
        }

        public Binding withId(String id) {
            this.id = id;
            return this;
        }

        public void override() {
            this.override = true;
        }

        public void asSingleton() {
            this.singleton = true;
        }

        public Class<?> getInterfaceClass() {
            return interfaceClass;
        }

        public Class<?> getImplementationClass() {
            return implementationClass;
        }

        public String getId() {
            return id;
        }

        public boolean isOverride() {
            return override;
        }

        public boolean isSingleton() {
            return singleton;
        }
    }
}
