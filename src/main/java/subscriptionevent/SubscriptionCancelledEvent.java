package subscriptionevent;

/**
 * The subscription screen was closed.
 */
public class SubscriptionCancelledEvent {
}
