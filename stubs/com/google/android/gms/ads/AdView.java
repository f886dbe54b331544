// Stand-in for the Mobile Ads SDK's banner AdView (play-services-ads, not served here): a loaded
// banner shows a plain grey "Anzeige" strip of its size's height.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest adRequest) {
        if (adUnitId == null || adSize == null) {
            throw new IllegalStateException("The ad size and ad unit id must be set before loadAd.");
        }
        setMinHeight((int) (adSize.getHeight() * getResources().getDisplayMetrics().density));
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.DKGRAY);
        setText("Anzeige");
    }

    /**
     * Nothing refreshes here, so there is nothing to pause.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        setText(null);
        setBackground(null);
    }
}
