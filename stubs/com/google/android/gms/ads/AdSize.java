// Stand-in for the Mobile Ads SDK's AdSize (play-services-ads, not served here): a banner's size
// in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    /**
     * The height of a standard banner.
     */
    private static final int BANNER_HEIGHT = 50;

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * A banner as wide as asked, of the standard height.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, BANNER_HEIGHT);
    }

    public int getHeight() {
        return height;
    }
}
