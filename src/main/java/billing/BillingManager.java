/*
 * Keeps the user's subscription purchases in step with the billing library. The constructor
 * connects the client, and a successful setup queries all subscriptions and replaces the kept
 * list. Purchase updates from the store are merged into that list. Both paths run through keep,
 * which acknowledges purchased but unacknowledged entries and posts the event. The inner Client
 * uses the same billing client and activity for the subscription screen's queries and purchase
 * flow. Until the first query finishes, the list is empty and hasPremium returns false.
 */
package billing;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.greenrobot.eventbus.EventBus;

import purchaseevent.PurchasesRetrievedEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Connects Play Billing, keeps the user's purchases, acknowledges the new ones and posts the
 * sticky PurchasesRetrievedEvent whenever they are known. Premium is a purchased
 * PREMIUM_SKU and nothing else.
 */
public class BillingManager implements PurchasesUpdatedListener {

    /**
     * The only product hasPremium checks and the only id getSkuIds offers for subscriptions.
     */
    public static final String PREMIUM_SKU = "lottode.ads.monthly.subs_2023";

    private final Activity activity;
    private final PurchasesUpdatedListener updatesListener;
    private final BillingClient billingClient;
    private final Client client = new Client();
    private final List<Purchase> purchases = new ArrayList<>();

    /**
     * The listener, may be null, hears every purchase update after the manager has kept it,
     * errors included (the code a purchase screen shows).
     */
    public BillingManager(Activity activity, PurchasesUpdatedListener updatesListener) {
        this.activity = activity;
        this.updatesListener = updatesListener;
        billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // A failed setup queries nothing, so the list stays empty and no event is posted.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // The purchases kept so far stay; the next manager connects again.
            }
        });
    }

    public List<Purchase> getPurchases() {
        // A read-only view over the live list, so later queries and updates show through it.
        return Collections.unmodifiableList(purchases);
    }

    public Client getClient() {
        return client;
    }

    public boolean hasPremium() {
        for (Purchase purchase : purchases) {
            // Both checks matter: a PENDING premium purchase is kept but counts only once a later
            // update or query reports it PURCHASED.
            if (purchase.getSkus().contains(PREMIUM_SKU)
                    && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                return true;
            }
        }
        return false;
    }

    private void queryPurchases() {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, (billingResult, list) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // A successful query replaces the list, dropping purchases the store no longer
                // returns; a failed one keeps the old list and posts nothing.
                purchases.clear();
                keep(list);
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // Cancelled or failed updates, or a null list, leave the kept purchases unchanged but are
        // still forwarded below.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            // Removes kept entries equal to the incoming ones first, so a purchase delivered again
            // replaces its old copy instead of appearing twice.
            purchases.removeAll(list);
            keep(list);
        }
        if (updatesListener != null) {
            updatesListener.onPurchasesUpdated(billingResult, list);
        }
    }

    private void keep(List<Purchase> list) {
        purchases.addAll(list);
        for (Purchase purchase : list) {
            // Pending purchases are skipped here and get acknowledged once a later update or query
            // delivers them as PURCHASED.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build();
                billingClient.acknowledgePurchase(params, billingResult -> {
                    // The kept purchase still reads unacknowledged: fetch the store's state again.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        queryPurchases();
                    }
                });
            }
        }
        // Posted after every keep, even for an empty list; being sticky, it also reaches
        // subscribers that register later.
        EventBus.getDefault().postSticky(new PurchasesRetrievedEvent());
    }

    /**
     * The calls of the subscription screen on the billing client.
     */
    public class Client {

        public int getConnectionState() {
            return billingClient.getConnectionState();
        }

        public List<String> getSkuIds(String type) {
            // Only SUBS has an id; any other type gets a new empty list.
            if (BillingClient.SkuType.SUBS.equals(type)) {
                return Collections.singletonList(PREMIUM_SKU);
            }
            return new ArrayList<>();
        }

        public void querySkuDetails(String type, List<String> skuIds, SkuDetailsResponseListener listener) {
            SkuDetailsParams params = SkuDetailsParams.newBuilder().setType(type).setSkusList(skuIds).build();
            // The details arrive asynchronously on the given listener.
            billingClient.querySkuDetailsAsync(params, listener);
        }

        /**
         * The outcome, a flow that cannot start included, comes back through onPurchasesUpdated.
         */
        public void launchPurchase(SkuDetails skuDetails) {
            BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
            // The flow is launched over the activity given at construction.
            billingClient.launchBillingFlow(activity, params);
        }
    }
}
