// Stand-in for the Mobile Ads SDK's InitializationStatus (play-services-ads, not served here): the
// state of a finished start.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
