package subscriptionevent;

/**
 * The user declined the subscription proposal for good.
 */
public class SubscriptionDeclinedEvent {
}
