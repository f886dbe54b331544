package adsexplanationevent;

/**
 * The user allows ads: the consent flow follows.
 */
public class AdsExplanationAllowAdsEvent {
}
