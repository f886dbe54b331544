/*
 * Wraps a failure from another exception and records which kind of data change was being attempted
 * when it happened.
 */
package app.change;

import appbase.AppException;

public class ChangeException extends AppException {
    private final ChangeType type;

    public ChangeException(ChangeType type, Exception innerException) {
        super(innerException);
        this.type = type;
    }

    public ChangeType getType() {
        return type;
    }
}
