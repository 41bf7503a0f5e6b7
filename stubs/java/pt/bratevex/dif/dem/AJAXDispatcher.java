// Stand-in for the host platform's AJAX dispatch: fills a stage's @Parameter fields from the request and calls its @OnAJAX handler.
package pt.bratevex.dif.dem;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import pt.bratevex.dif.dem.annotations.parameter.Parameter;
import pt.bratevex.dif.dem.annotations.presentation.OnAJAX;
import pt.bratevex.dif.presentation.ajax.IJSONResponse;

public class AJAXDispatcher {

    /** The answer of the stage's handler for the event, or null when the stage has no handler of that name. */
    public static IJSONResponse call(Class<?> stageClass, String event, Map<String, String> parameters) throws Exception {
        Object stage = stageClass.newInstance();
        for (Field field : stageClass.getDeclaredFields()) {
            if (field.isAnnotationPresent(Parameter.class) && parameters.get(field.getName()) != null) {
                field.setAccessible(true);
                String value = parameters.get(field.getName());
                field.set(stage, field.getType() == Long.class ? (Object) Long.valueOf(value) : value);
            }
        }
        for (Method method : stageClass.getMethods()) {
            if (method.isAnnotationPresent(OnAJAX.class) && method.getAnnotation(OnAJAX.class).value().equals(event)) {
                return (IJSONResponse) method.invoke(stage);
            }
        }
        return null;
    }
}
