// Stand-in for the Mobile Ads SDK's AdError (play-services-ads, not served here): why an ad failed.
package com.google.android.gms.ads;

public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
