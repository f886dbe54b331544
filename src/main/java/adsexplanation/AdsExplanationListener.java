package adsexplanation;

import android.view.View;

/**
 * The ads explanation dialog's buttons: allow ads, or subscribe to remove them.
 */
public interface AdsExplanationListener {

    void onAllowAdsClick(View view);

    void onSubscribeClick(View view);
}
