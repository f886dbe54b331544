package purchaseevent;

/**
 * Posted sticky by BillingManager when the user's purchases are known; subscribers read them, and
 * the premium state, from the manager.
 */
public class PurchasesRetrievedEvent {
}
