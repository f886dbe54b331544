package subscriptionlisteners;

import android.view.View;

/**
 * The subscription proposal's buttons: accept, ask again later, or decline.
 */
public interface ProposeSubscriptionListener {

    void onAcceptClick(View view);

    void onDeferClick(View view);

    void onDeclineClick(View view);
}
