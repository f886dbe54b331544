// Stand-in for the Mobile Ads SDK's LoadAdError (play-services-ads, not served here): why an ad did
// not load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }
}
