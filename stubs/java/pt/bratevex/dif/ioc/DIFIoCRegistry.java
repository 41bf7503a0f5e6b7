// Stand-in for the host platform's DIFIoCRegistry: answers the implementations bound by the modules.
package pt.bratevex.dif.ioc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.comquest.model.ComQuestService;
import pt.bratevex.comquest.model.IComQuestService;
import pt.bratevex.dif.dem.managers.DEMManager;
import pt.bratevex.dif.dem.managers.IDEMManager;
import pt.bratevex.dif.dem.managers.IMessageManager;
import pt.bratevex.utils.ioc.modules.IoCBinder;
import pt.bratevex.utils.ioc.modules.IoCBinder.Binding;

public class DIFIoCRegistry {

    private static final DIFIoCRegistry REGISTRY = new DIFIoCRegistry();

    static {
        new IoCBinder().bind(IComQuestService.class, ComQuestService.class).asSingleton();
        new IoCBinder().bind(IDEMManager.class, DEMManager.class);
        new IoCBinder().bind(IMessageManager.class, DEMManager.class);
    }

    private final List<Binding> bindings = new ArrayList<Binding>();

    private final Map<Binding, Object> singletons = new HashMap<Binding, Object>();

    public static DIFIoCRegistry getRegistry() {
        return REGISTRY;
    }

    public synchronized void register(Binding binding) {
        bindings.add(binding);
    }

    /** The implementation bound without an id, or the only one bound; null when none is bound. */
    public <T> T getImplementation(Class<T> interfaceClass) {
        Map<String, Binding> resolved = resolve(interfaceClass);
        if (resolved.containsKey(null)) {
            return instance(interfaceClass, resolved.get(null));
        }
        if (resolved.size() > 1) {
            throw new IllegalStateException("Several implementations bound for " + interfaceClass.getName() + ": " + resolved.keySet());
        }
        return resolved.isEmpty() ? null : instance(interfaceClass, resolved.values().iterator().next());
    }

    /** The implementation bound under the id; null when none is. */
    public <T> T getImplementation(Class<T> interfaceClass, String id) {
        Binding binding = resolve(interfaceClass).get(id);
        return binding == null ? null : instance(interfaceClass, binding);
    }

    /** The ids bound for the interface (null for a binding without id), each with its implementation class. */
    public Map<String, Class<?>> getBindings(Class<?> interfaceClass) {
        Map<String, Class<?>> result = new LinkedHashMap<String, Class<?>>();
        for (Map.Entry<String, Binding> entry : resolve(interfaceClass).entrySet()) {
            result.put(entry.getKey(), entry.getValue().getImplementationClass());
        }
        return result;
    }

    private synchronized Map<String, Binding> resolve(Class<?> interfaceClass) {
        Map<String, Binding> resolved = new LinkedHashMap<String, Binding>();
        for (Binding binding : bindings) {
            if (binding.getInterfaceClass() != interfaceClass) {
                continue;
            }
            Binding existing = resolved.get(binding.getId());
            if (existing == null || binding.isOverride()) {
                resolved.put(binding.getId(), binding);
            } else if (existing.getImplementationClass() != binding.getImplementationClass()) {
                throw new IllegalStateException("Id " + binding.getId() + " of " + interfaceClass.getName() + " bound to "
                        + existing.getImplementationClass().getName() + " and " + binding.getImplementationClass().getName());
            }
        }
        return resolved;
    }

    private synchronized <T> T instance(Class<T> interfaceClass, Binding binding) {
        Object instance = binding.isSingleton() ? singletons.get(binding) : null;
        if (instance == null) {
            try {
                instance = binding.getImplementationClass().getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + binding.getImplementationClass().getName(), e);
            }
            if (binding.isSingleton()) {
                singletons.put(binding, instance);
            }
        }
        return interfaceClass.cast(instance);
    }
}
