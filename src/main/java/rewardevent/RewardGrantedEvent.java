package rewardevent;

/**
 * Free access to the stats was granted, by a rewarded ad or its fallback.
 */
public class RewardGrantedEvent {
}
