package enjoyappevent;

/**
 * The user does not enjoy the app: the feedback prompt follows.
 */
public class EnjoyAppNoEvent {
}
