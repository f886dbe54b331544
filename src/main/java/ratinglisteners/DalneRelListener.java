package ratinglisteners;

import android.view.View;

/**
 * The rating dialog's buttons: rate now, or later.
 */
public interface DalneRelListener {

    void onRateClick(View view);

    void onLaterClick(View view);
}
