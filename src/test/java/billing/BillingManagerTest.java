/*
 * Checks BillingManager's purchase bookkeeping under Robolectric. When built with a real client,
 * it ends with no purchases, no premium and no sticky PurchasesRetrievedEvent. Purchases handed to
 * onPurchasesUpdated pile up in its list and are relayed to the listener. The sticky event is
 * cleared before each test, since the default bus keeps sticky events across tests.
 */
package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import purchaseevent.PurchasesRetrievedEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    private FragmentActivity activity;

    @Before
    public void setUp() {
        EventBus.getDefault().removeStickyEvent(PurchasesRetrievedEvent.class);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * A purchase as Play hands it: purchaseState 0 is purchased, 4 pending.
     */
    public static Purchase purchase(String sku, int state, boolean acknowledged) throws JSONException {
        // Builds the purchase JSON that Purchase parses. The token joins the SKU and state so each
        // purchase is distinct, and the signature is empty.
        return new Purchase("{\"productId\":\"" + sku + "\",\"purchaseState\":" + state
                + ",\"purchaseToken\":\"" + sku + state + "\",\"acknowledged\":" + acknowledged + "}", "");
    }

    @Test
    public void theRealClientLeavesTheUserUnpaid() {
        BillingManager manager = new BillingManager(activity, null);
        // Runs whatever the manager posted to the main looper before its state is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(manager.getPurchases().isEmpty());
        assertFalse(manager.hasPremium());
        assertNull(EventBus.getDefault().getStickyEvent(PurchasesRetrievedEvent.class));
    }

    @Test
    public void keepsHandedPurchasesAndOnlyAPurchasedSubscriptionIsPremium() throws JSONException {
        List<BillingResult> relayed = new ArrayList<>();
        // The listener records each result it is handed.
        BillingManager manager = new BillingManager(activity, (result, purchases) -> relayed.add(result));
        BillingResult ok = BillingResult.newBuilder().setResponseCode(0).build();

        manager.onPurchasesUpdated(ok, Collections.singletonList(purchase("lottode.ads.other", 0, true)));
        assertFalse(manager.hasPremium());
        // A purchase of another SKU leaves premium off, but it still posts the sticky event.
        assertNotNull(EventBus.getDefault().getStickyEvent(PurchasesRetrievedEvent.class));

        manager.onPurchasesUpdated(ok, Collections.singletonList(purchase(BillingManager.PREMIUM_SKU, 4, false)));
        // State 4 is pending, which does not count as premium.
        assertFalse(manager.hasPremium());

        manager.onPurchasesUpdated(ok, Collections.singletonList(purchase(BillingManager.PREMIUM_SKU, 0, false)));
        // The looper is run before premium is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.hasPremium());
        // Each update adds its purchase rather than replacing the list, and the listener is called
        // once per update.
        assertEquals(3, manager.getPurchases().size());
        assertEquals(3, relayed.size());
    }
}
