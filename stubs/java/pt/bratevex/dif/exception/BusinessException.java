// Stand-in for the host platform's BusinessException: an error with a context that can be logged.
package pt.bratevex.dif.exception;

import java.util.LinkedHashMap;
import java.util.Map;

import pt.bratevex.log.LogLevel;

public class BusinessException extends Exception {

    private static final long serialVersionUID = 1L;

    private final Map<String, Object> exceptionContext = new LinkedHashMap<String, Object>();

    public BusinessException(String message, Throwable cause) {
        super(message, cause);
    }

    public BusinessException addToExceptionContext(String key, Object value) {
        exceptionContext.put(key, value);
        return this;
    }

    public void log(LogLevel level) {
        System.err.println(level + ": " + getMessage() + (exceptionContext.isEmpty() ? "" : " " + exceptionContext));
        if (getCause() != null) {
            getCause().printStackTrace();
        }
    }
}
