package askfeedbackevent;

/**
 * The user declined to send feedback.
 */
public class AskFeedbackNoEvent {
}
