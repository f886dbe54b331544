package enjoyappevent;

/**
 * The user enjoys the app: the rating prompt follows.
 */
public class EnjoyAppYesEvent {
}
