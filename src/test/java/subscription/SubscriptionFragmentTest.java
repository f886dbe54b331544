/*
 * Shows the subscription dialog fragment with a BillingManager whose client answers product
 * queries at once with one fixed SkuDetails. The tests then check the shown title, price and
 * button text, how the button text follows purchase updates, and the text shown for failed or
 * cancelled purchases. Purchase results from the manager go straight to the fragment's
 * showPurchaseError with their response code.
 */
package subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import billing.BillingManager;
import billing.BillingManagerTest;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.draretra.lotto649germany.R;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionFragmentTest {

    private SubscriptionFragment fragment;

    @Before
    public void setUp() throws JSONException {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The price string from this JSON is shown as it stands on the screen.
        SkuDetails details = new SkuDetails("{\"productId\":\"" + BillingManager.PREMIUM_SKU
                + "\",\"type\":\"subs\",\"price\":\"4,99 €\"}");
        fragment = new SubscriptionFragment();
        // Play answers the product query; purchase updates reach the screen as its opener hands them.
        BillingManager manager = new BillingManager(activity,
                (result, purchases) -> fragment.showPurchaseError(result.getResponseCode())) {
            @Override
            public Client getClient() {
                // Only querySkuDetails is replaced, answering on the calling thread with response
                // code 0 and the single product.
                return new Client() {
                    @Override
                    public void querySkuDetails(String type, List<String> skuIds, SkuDetailsResponseListener listener) {
                        listener.onSkuDetailsResponse(BillingResult.newBuilder().setResponseCode(0).build(),
                                Collections.singletonList(details));
                    }
                };
            }
        };
        // Idling after show and setBillingManager lets the dialog create its view and run the work
        // queued on the main thread.
        fragment.show(activity.getSupportFragmentManager(), "SubscriptionFragment");
        fragment.setBillingManager(manager);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheSubscriptionAndThePurchaseState() throws JSONException {
        View view = fragment.getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.contentView).getVisibility());
        assertEquals("Premium-Abo", text(view, R.id.subscriptionTitle));
        assertEquals("4,99 €", text(view, R.id.subscriptionPrice));
        assertEquals("Abonnieren", text(view, R.id.subscribeButton));

        // A premium purchase passed with false as its last argument turns the button into the
        // restore action.
        fragment.onPurchasesUpdated(Collections.singletonList(
                BillingManagerTest.purchase(BillingManager.PREMIUM_SKU, 0, false)));
        assertEquals("Abo wiederherstellen", text(view, R.id.subscribeButton));
        // The same purchase passed with true shows the subscription as already held.
        fragment.onPurchasesUpdated(Collections.singletonList(
                BillingManagerTest.purchase(BillingManager.PREMIUM_SKU, 0, true)));
        assertEquals("Bereits abonniert", text(view, R.id.subscribeButton));
    }

    @Test
    public void showsTheErrorOfAFailedPurchase() {
        View view = fragment.getView();
        // The real client cannot start the purchase here and reports it as failed.
        view.findViewById(R.id.subscribeButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(view, "Der Kauf ist fehlgeschlagen. Bitte später erneut versuchen."));

        // Response code 1 is the billing library's code for a cancelled purchase, and it shows its
        // own message.
        fragment.showPurchaseError(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(view, "Kauf abgebrochen"));

        // After the dialog is dismissed, another error must be handled without throwing; the test
        // passes if the call returns.
        fragment.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        fragment.showPurchaseError(1);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static boolean shows(View view, String text) {
        // Searches the view tree depth first for a TextView whose text equals the given text
        // exactly.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
