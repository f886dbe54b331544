package askratingevent;

/**
 * The user chose to rate the app now.
 */
public class RateNowEvent {
}
