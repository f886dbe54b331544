package askratingevent;

/**
 * The user chose to rate the app later.
 */
public class RateLaterEvent {
}
