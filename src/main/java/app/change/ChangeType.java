/*
 * Kinds of data change, each holding a label equal to its own name.
 */
package app.change;

public enum ChangeType {
    NONE("NONE"),
    INSERT("INSERT"),
    UPDATE("UPDATE"),
    DELETE("DELETE");

    private final String label;

    ChangeType(String label) {
        this.label = label;
    }
}
