package subscriptionevent;

/**
 * The user accepted the subscription proposal.
 */
public class SubscriptionAcceptedEvent {
}
