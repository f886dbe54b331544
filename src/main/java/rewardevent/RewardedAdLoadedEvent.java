package rewardevent;

/**
 * A rewarded ad is loaded and can be shown.
 */
public class RewardedAdLoadedEvent {
}
