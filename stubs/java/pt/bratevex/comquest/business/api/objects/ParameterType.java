// Stand-in for the host platform's ParameterType: the value type of a parameter.
package pt.bratevex.comquest.business.api.objects;

public enum ParameterType {
    STRING,
    NUMBER,
    BOOLEAN
}
