package rewardevent;

/**
 * A rewarded ad is being loaded.
 */
public class RewardedAdLoadingEvent {
}
