// Stand-in for the host platform's LogLevel: the severity of a log entry.
package pt.bratevex.log;

public enum LogLevel {
    WARN,
    ERROR
}
