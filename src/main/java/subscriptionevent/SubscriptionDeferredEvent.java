package subscriptionevent;

/**
 * The user put the subscription proposal off.
 */
public class SubscriptionDeferredEvent {
}
