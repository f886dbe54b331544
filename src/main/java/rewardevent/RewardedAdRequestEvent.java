package rewardevent;

/**
 * Asks for a rewarded ad to be loaded.
 */
public class RewardedAdRequestEvent {
}
