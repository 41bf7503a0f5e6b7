// Stand-in for the host platform's Option: an id with the value shown for it.
package pt.bratevex.dif.utils;

public class Option<T> {

    private final String id;

    private final T value;

    public Option(String id, T value) {
        this.id = id;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public T getValue() {
        return value;
    }
}
