package appbase;

/**
 * Base of the app's events posted on the event bus.
 */
public class AppEvent {
    public AppEvent() {
    }
}
