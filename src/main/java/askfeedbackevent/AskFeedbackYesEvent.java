package askfeedbackevent;

/**
 * The user wants to send feedback.
 */
public class AskFeedbackYesEvent {
}
