/*
 * Shows a dialog offering one monthly subscription product, using a BillingManager to list
 * subscription products and report purchases. setBillingManager starts a product query, and its
 * answer is moved to the main thread and cached in skuItems. showSkuDetails then shows that
 * product and refreshes the owned-purchase state and the subscribe button text. Because the
 * instance is retained, skuItems survives view re-creation, so onCreateView shows cached products
 * at once or a progress view until the query answers.
 */
package subscription;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import app.binding.SubscriptionBinding;

import base.BaseFragment;

import billing.BillingManager;
import billing.SkuItem;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.draretra.lotto649germany.R;

import org.greenrobot.eventbus.EventBus;

import subscriptionevent.SubscriptionCancelledEvent;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionFragment extends BaseFragment {
    /**
     * Cached products from the last successful query; kept across view re-creation by the retained
     * instance, and read by showSkuDetails and startPurchase.
     */
    private List<SkuItem> skuItems = new ArrayList<>();
    /**
     * subscribed and purchaseToken are recomputed on each updatePurchaseState call;
     * needsAcknowledge is only read while subscribed is true, and it is set in the same pass
     * whenever subscribed becomes true.
     */
    private boolean subscribed = false;
    private String purchaseToken = "";
    private boolean needsAcknowledge = false;
    /**
     * Null whenever no view exists; billing answers can arrive before onCreateView or after
     * onDestroyView, so every view access checks it.
     */
    private SubscriptionBinding binding = null;

    private FirebaseAnalytics analytics;
    private BillingManager billingManager;

    public SubscriptionFragment() {
        // Retaining the instance keeps the cached products, purchase flags and billing manager
        // when the host is recreated, as on rotation.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception from analytics logging is swallowed, so the dialog still opens.
        try {
            analytics = FirebaseAnalytics.getInstance(requireContext());
            Bundle bundle = new Bundle();
            bundle.putString("content", "dialog");
            analytics.logEvent("dialog_subs", bundle);
        } catch (Exception ex) {

        }

        setStyle(STYLE_NORMAL, R.style.AppTheme);

        if (skuItems == null) {
            skuItems = new ArrayList<>();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = SubscriptionBinding.inflate(inflater, container, false);
        View view = binding.getRoot();
        setupListeners();
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_up);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SubscriptionFragment.this.dismiss();
            }
        });
        toolbar.setTitle(R.string.lbl_toolbar_sub);

        // Cached products, for example from before a rotation, are shown at once; with none, the
        // progress view stays up and the content and manage button stay hidden until the query
        // answers.
        if (skuItems != null && skuItems.size() > 0) {
            if (binding != null) {
                binding.progressView.setVisibility(View.GONE);
            }

            showSkuDetails();
        } else {
            if (binding != null) {
                binding.progressView.setVisibility(View.VISIBLE);
            }
            setContentVisible(false);
        }

        return view;
    }

    /**
     * Starts the product query at once, so the argument must be non-null; it may come before the
     * view exists, since a response then only fills skuItems.
     */
    public void setBillingManager(BillingManager billingManager) {
        this.billingManager = billingManager;
        queryProducts();
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        // Clearing the dismiss message keeps the dialog destroyed with the view from dismissing
        // the retained fragment, so a rotation does not close it.
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }

        // Posted on every view teardown, including a rotation of a retained instance, not only
        // when the user closes the dialog.
        EventBus.getDefault().post(new SubscriptionCancelledEvent());
        super.onDestroyView();
        // Cleared after super so later billing callbacks find no view and return early.
        binding = null;
    }

    private void showSkuDetails() {
        if (skuItems != null) {
            for (int i = 0; i < skuItems.size(); i++) {
                SkuDetails skuDetails = skuItems.get(i).getSkuDetails();

                // Only the monthly subscription SKU fills the title, price, subtitle and period
                // texts; other products are skipped, and with several matches the last one's price
                // wins.
                if (skuDetails.getSku().equals("lottode.ads.monthly.subs_2023")) {
                    if (binding != null && binding.subscriptionTitle != null) {
                        binding.subscriptionTitle.setText(getString(R.string.subscription_title));
                        binding.subscriptionPrice.setText(skuDetails.getPrice());
                        binding.subscriptionSubtitle.setText(getString(R.string.subscription_subtitle));
                        binding.subscriptionPeriod.setText(getString(R.string.subscription_period));
                    }
                }
            }
        }
        // Content is shown even if no item matched, and the purchase state is then refreshed from
        // the manager's current purchases so the button text follows.
        setContentVisible(true);

        if (billingManager != null) {
            updatePurchaseState(billingManager.getPurchases());
        }
    }

    public void showPurchaseError(int result) {
        // The screen may be gone by the time a purchase answers.
        if (binding == null) {
            return;
        }
        int error = 0;

        // 1 is the billing code for a purchase cancelled by the user
        if (result == 1) {
            error = R.string.lbl_user_cancelled_purchase;
        } else {
            error = R.string.lbl_error_purchase;
        }

        Snackbar snack = Snackbar.make(binding.rootLayout, getString(error), Snackbar.LENGTH_SHORT);
        snack.getView().setBackgroundColor(getResources().getColor(R.color.primary));
        snack.show();
    }

    /**
     * showSkuDetails first applies the manager's purchase list, then the given list is applied, so
     * the given list decides the final state and button text.
     */
    public void onPurchasesUpdated(List<Purchase> purchaseList) {

        showSkuDetails();

        updatePurchaseState(purchaseList);

    }

    private void setContentVisible(boolean visible) {
        if (binding != null && binding.contentView != null) {
            if (visible) {
                binding.contentView.setVisibility(View.VISIBLE);
                binding.manageButton.setVisibility(View.VISIBLE);
            } else {
                binding.contentView.setVisibility(View.GONE);
                binding.manageButton.setVisibility(View.GONE);
            }

        }
    }

    private Handler createMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    private void queryProducts() {

        // Nothing is queried unless the client exists and its connection state is above -1; the
        // progress view then stays as it was.
        if (billingManager.getClient() != null && billingManager.getClient().getConnectionState() > -1) {

            SkuDetailsResponseListener skuListener = new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                            // Posting to the main looper keeps list and view updates on the UI
                            // thread, whichever thread delivers the response.
                            createMainHandler().post(() -> {
                                onResponse(billingResult, skuDetailsList);
                            });
                        }

                        private void onResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                            if (binding != null && binding.progressView != null) {
                                binding.progressView.setVisibility(View.GONE);
                            }

                            // Only a response code of 0 with a non-null list replaces the cached items; any
                            // other answer keeps the previous items and texts.
                            if (billingResult.getResponseCode() == 0 && skuDetailsList != null) {
                                skuItems.clear();
                                for (SkuDetails details : skuDetailsList) {
                                    SkuItem item = new SkuItem(details);
                                    skuItems.add(item);
                                }

                                showSkuDetails();

                            }

                        }
                    };

            List<String> skuList = billingManager.getClient().getSkuIds("subs");
            billingManager.getClient().querySkuDetails("subs", skuList, skuListener);
        }
    }

    private void openSubscriptionLink(View view) {
        String url = null;
        // A subscribed user gets a link built from the SKU id and the app package name; otherwise
        // the default billing link is used.
        if (subscribed) {
            url = getString(R.string.url_billing_specific_sku, "lottode.ads.monthly.subs_2023", requireContext().getApplicationContext().getPackageName());
        }

        if (url == null) {
            url = getString(R.string.url_billing_default);
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }


    private void startPurchase(View view) {
        SkuDetails details = null;

        // A purchase is launched when not subscribed, or when the purchased entry is still
        // unacknowledged, which is the case where the button shows the restore text.
        if (!subscribed || needsAcknowledge) {
            for (SkuItem item : skuItems) {
                if (item.getSkuDetails().getSku().equals("lottode.ads.monthly.subs_2023")) {
                    details = item.getSkuDetails();
                }
            }

            // No product found: nothing to buy.
            if (details != null) {
                billingManager.getClient().launchPurchase(details);
            }
        }
    }

    private void bindLinkButton() {
        if (binding != null) {
            binding.manageButton.setOnClickListener(view -> {
                openSubscriptionLink(view);
            });
        }
    }

    private void bindPurchaseButton() {
        if (binding != null) {
            binding.subscribeButton.setOnClickListener((View v) -> {
                startPurchase(v);
            });
        }

    }

    /**
     * Example: one purchase listing the monthly SKU in state 1 and not acknowledged gives
     * subscribed true, its token stored, needsAcknowledge true and the restore text; a null or
     * empty list gives subscribed false, an empty token and the subscribe text.
     */
    private void updatePurchaseState(List<Purchase> purchaseList) {
        subscribed = false;
        purchaseToken = "";

        if (purchaseList != null) {
            for (Purchase purchase : purchaseList) {
                if (purchase.getSkus().contains("lottode.ads.monthly.subs_2023")) {
                    // 1 is the purchased state
                    if (purchase.getPurchaseState() == 1) {
                        subscribed = true;
                        purchaseToken = purchase.getPurchaseToken();
                        needsAcknowledge = !purchase.isAcknowledged();
                    }
                }
            }
        }

        if (binding != null && binding.subscribeButton != null) {
            if (subscribed) {
                if (needsAcknowledge) {
                    binding.subscribeButton.setText(R.string.btn_restore_subscription);
                } else {
                    binding.subscribeButton.setText(R.string.btn_already_subscribed);
                }
            } else {
                binding.subscribeButton.setText(R.string.btn_subscribe);
            }
        }
    }

    private void setupListeners() {
        bindPurchaseButton();
        bindLinkButton();
    }
}
