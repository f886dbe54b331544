// Stand-in for the Mobile Ads SDK's AdRequest (play-services-ads, not served here): a request for
// one ad, with no targeting.
package com.google.android.gms.ads;

public class AdRequest {

    /**
     * The test device id of emulators.
     */
    public static final String DEVICE_ID_EMULATOR = "EMULATOR";

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
