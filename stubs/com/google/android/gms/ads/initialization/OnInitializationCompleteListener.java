// Stand-in for the Mobile Ads SDK's OnInitializationCompleteListener (play-services-ads, not
// served here): hears the end of MobileAds.initialize.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus initializationStatus);
}
