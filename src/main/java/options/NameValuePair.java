/*
 * Immutable pair of a name and a value, both set once in the constructor and only read afterwards.
 */
package options;

/**
 * A request option (query parameter or header) of a OneDrive request, e.g. "@name.conflictBehavior" = "fail".
 */
public class NameValuePair {

    private final String name;
    private final String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
