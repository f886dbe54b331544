package appbase;

/**
 * Base of the app's error events: wraps the failure that caused them.
 */
public class AppException {
    private final Exception error;

    public AppException(Exception error) {
        this.error = error;
    }

    public Exception getError() {
        return error;
    }
}
