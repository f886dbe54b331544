package adsexplanationevent;

/**
 * The user chose the subscription over ads.
 */
public class AdsExplanationSubEvent {
}
