// Stand-in for the Mobile Ads SDK's RewardItem (play-services-ads, not served here): the reward a
// rewarded ad gives; the app reads nothing of it.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
