/*
 * Puts three tab pages in one layout and switches between them by visibility, remembering the
 * chosen tab. Two loaders, each filtered to the current lottery, fill the draws list and the
 * tickets list; the draws callback also reads the jackpot directly from the database. Each stats
 * button goes through openStats, which either runs a MainActivity call at once or parks it in
 * pendingStats until a RewardGrantedEvent arrives. EventBus events are received only while the
 * fragment is resumed. Purchase outcomes from the BillingManager are passed to the subscription
 * dialog if it is showing.
 */
package tablayout;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.draretra.lotto649germany.R;
import com.draretra.lotto649germany.common.App;
import com.draretra.lotto649germany.presentation.faq.list.FaqListActivity;
import com.draretra.lotto649germany.presentation.globalActivity.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import app.binding.TicketItemBinding;
import app.store.LotteryDatabase;
import app.ticket.DrawNumber;
import app.wager.Wager;
import base.BaseScreenFragment;
import billing.BillingManager;
import data.results.ResultFilter;
import data.results.ResultListLoader;
import drawdb.DrawQuery;
import drawquery.DrawQueryFilter;
import drawquery.DrawQueryLoader;
import event.DrawNumbersEvent;
import result.DrawInfo;
import rewardevent.RewardGrantedEvent;
import rewardevent.RewardedAdLoadedEvent;
import rewardevent.RewardedAdRequestEvent;
import subscription.SubscriptionFragment;
import ticket.Ticket;
import ui.adapter.DrawAdapter;

/**
 * MainActivity's content: the draws, the user's tickets and the stats, a tab each, and the options
 * menu that opens the subscription screen and the FAQ. Premium comes from the BillingManager's
 * purchases alone.
 */
public class TabLayoutFragment extends BaseScreenFragment {

    /**
     * Distinct ids so that the draws loader and the tickets loader, each with its own callbacks,
     * do not replace each other.
     */
    private static final int LOADER_DRAWS = 10;
    private static final int LOADER_TICKETS = 20;

    private BillingManager billingManager;
    private DrawAdapter drawAdapter;
    private final TicketAdapter ticketAdapter = new TicketAdapter();
    /**
     * Pages indexed by tab position (0 draws, 1 tickets, 2 stats); showTab relies on this order
     * matching the order of the tab titles.
     */
    private View[] tabViews;
    /**
     * Kept on the fragment instance, so a recreated view reselects the same tab; it is not written
     * to the saved state, so a new fragment instance starts at 0.
     */
    private int selectedTab = 0;
    /**
     * The stats screen asked for while the stats are locked (a MainActivity call), run once the
     * rewarded ad grants the access; null when none.
     */
    private Runnable pendingStats = null;

    public boolean hasPremium() {
        // False until onCreate has built the BillingManager.
        return billingManager != null && billingManager.hasPremium();
    }

    /**
     * The user's answer "I want to subscribe" (the subscription proposal, the ads explanation):
     * the subscription screen, as from the menu.
     */
    public void openSubscription() {
        showSubscription();
    }

    /**
     * Shown first, then handed the BillingManager, whose product query answers the shown screen.
     */
    private void showSubscription() {
        SubscriptionFragment subscription = new SubscriptionFragment();
        subscription.show(getParentFragmentManager(), "SubscriptionFragment");
        // show() only commits a transaction, so the dialog is not created yet when it receives the
        // manager.
        subscription.setBillingManager(billingManager);
    }

    private MainActivity mainActivity() {
        // Throws if the fragment is detached; the cast assumes that the host is MainActivity.
        return (MainActivity) requireActivity();
    }

    private DrawNumber lottery() {
        // The app-wide current lottery; both loaders and the jackpot query filter by it.
        return ((App) requireContext().getApplicationContext()).getLottery();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required so that onCreateOptionsMenu is called and the menu appears.
        setHasOptionsMenu(true);
        // Created once per fragment instance rather than per view; every purchase update goes to
        // onPurchasesUpdated.
        billingManager = new BillingManager(requireActivity(), this::onPurchasesUpdated);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_tab_layout, container, false);

        drawAdapter = new DrawAdapter(requireContext());
        RecyclerView drawList = root.findViewById(R.id.drawList);
        drawList.setLayoutManager(new LinearLayoutManager(requireContext()));
        drawList.setAdapter(drawAdapter);
        RecyclerView ticketList = root.findViewById(R.id.ticketList);
        ticketList.setLayoutManager(new LinearLayoutManager(requireContext()));
        ticketList.setAdapter(ticketAdapter);

        root.findViewById(R.id.newTicketButton).setOnClickListener(v -> mainActivity().showTicketTab());
        // Each stats button passes openStats the call that opens its own screen, so the same
        // access check applies to all three.
        root.findViewById(R.id.jackpotStatsButton).setOnClickListener(v -> openStats(() -> mainActivity().showJackpotStats()));
        root.findViewById(R.id.numberStatsButton).setOnClickListener(v -> openStats(() -> mainActivity().showNumberStats()));
        root.findViewById(R.id.superzahlStatsButton).setOnClickListener(v -> openStats(() -> mainActivity().showSuperzahlStats()));

        // Position i of the tabs below shows tabViews[i], so both arrays must keep the same order.
        tabViews = new View[]{drawList, root.findViewById(R.id.ticketTab), root.findViewById(R.id.statsTab)};
        TabLayout tabs = root.findViewById(R.id.tabs);
        for (int title : new int[]{R.string.tab_draws, R.string.tab_tickets, R.string.tab_stats}) {
            // Added unselected, so no selection fires before the listener exists; the selectTab
            // call below then triggers the first showTab.
            tabs.addTab(tabs.newTab().setText(title), false);
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Goes through the listener, so showTab hides the other two pages and sets selectedTab
        // again.
        tabs.selectTab(tabs.getTabAt(selectedTab));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initLoader keeps an existing draws result across view recreation.
        LoaderManager.getInstance(this).initLoader(LOADER_DRAWS, null, drawCallbacks);
        // A ticket may have been saved or deleted while the tabs were away.
        LoaderManager.getInstance(this).restartLoader(LOADER_TICKETS, null, ticketCallbacks);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here also delivers sticky events posted while the fragment was paused, such
        // as a grant made while the ad covered the screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Events stop while paused, so the handlers only call mainActivity() while the fragment is
        // in front.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.menu_item_remove_ads) {
            // Opens the same dialog as openSubscription.
            showSubscription();
            return true;
        }
        if (item.getItemId() == R.id.menu_item_faq) {
            startActivity(new Intent(requireContext(), FaqListActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showTab(int position) {
        selectedTab = position;
        for (int i = 0; i < tabViews.length; i++) {
            // Exactly one page stays visible; the others are GONE, so they take no layout space.
            tabViews[i].setVisibility(i == position ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Premium users and a running free access open the stats at once; otherwise the rewarded ad is
     * offered, and the stats open when it grants the access.
     */
    private void openStats(Runnable stats) {
        if (mainActivity().hasFreeAccess()) {
            stats.run();
            return;
        }
        new AlertDialog.Builder(requireContext())
                .setMessage(R.string.lbl_stats_locked)
                .setPositiveButton(R.string.btn_watch_ad, (dialog, which) -> {
                    // Set before the ad is requested so that onRewardGranted can find it; a second
                    // tap overwrites it, so only the last screen asked for opens.
                    pendingStats = stats;
                    if (mainActivity().isRewardedAdLoaded()) {
                        mainActivity().showRewardedAd();
                    } else {
                        // Posted as sticky, so a subscriber that registers later still receives
                        // the request; the ad is then shown from onRewardedAdLoaded.
                        EventBus.getDefault().postSticky(new RewardedAdRequestEvent());
                    }
                })
                .setNegativeButton(R.string.btn_cancel, null)
                .show();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRewardedAdLoaded(RewardedAdLoadedEvent event) {
        // The loaded event is sticky and is not removed here, so it is delivered again at every
        // resume; requiring a waiting stats screen stops an ad from appearing each time.
        if (pendingStats != null && mainActivity().isRewardedAdLoaded()) {
            mainActivity().showRewardedAd();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRewardGranted(RewardGrantedEvent event) {
        // Removed first so the grant is used once and is not delivered again at the next register;
        // with nothing waiting, the grant is simply dropped.
        EventBus.getDefault().removeStickyEvent(event);
        if (pendingStats != null) {
            Runnable stats = pendingStats;
            // Cleared before running, so one grant opens one screen, even if the screen's code
            // leads back here.
            pendingStats = null;
            stats.run();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDrawSelected(DrawNumbersEvent event) {
        // This event is not sticky, so a draw tapped while paused is not delivered later.
        mainActivity().openDrawDetail(event.getDraw().getId());
    }

    /**
     * The purchase screen, when shown, hears the outcome of a purchase.
     */
    private void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Found by the tag that showSubscription uses; when the dialog is not showing this is null
        // and the outcome is dropped.
        SubscriptionFragment subscription = (SubscriptionFragment) getParentFragmentManager().findFragmentByTag("SubscriptionFragment");
        if (subscription != null) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // On OK, the dialog gets the manager's purchase list rather than the purchases
                // passed to this method.
                subscription.onPurchasesUpdated(billingManager.getPurchases());
            } else {
                // Any other response code, a user cancel included, reaches the dialog as an error.
                subscription.showPurchaseError(billingResult.getResponseCode());
            }
        }
    }

    private final LoaderManager.LoaderCallbacks<List<DrawInfo>> drawCallbacks = new LoaderManager.LoaderCallbacks<List<DrawInfo>>() {
        @NonNull
        @Override
        public Loader<List<DrawInfo>> onCreateLoader(int id, Bundle args) {
            // The id is ignored; this callback object is only used with LOADER_DRAWS.
            return new DrawQueryLoader(requireContext(), new DrawQueryFilter.Builder().addDraw(lottery()).build());
        }

        @Override
        public void onLoadFinished(@NonNull Loader<List<DrawInfo>> loader, List<DrawInfo> draws) {
            drawAdapter.setDraws(draws);
            // The jackpot is queried separately on each reload; a null result leaves the adapter's
            // previous jackpot unchanged.
            Wager jackpot = new DrawQuery(LotteryDatabase.getInstance(requireContext()).getReadableDatabase()).queryJackpot(lottery());
            if (jackpot != null) {
                drawAdapter.setJackpot(jackpot);
            }
        }

        @Override
        public void onLoaderReset(@NonNull Loader<List<DrawInfo>> loader) {
        }
    };

    private final LoaderManager.LoaderCallbacks<List<Ticket>> ticketCallbacks = new LoaderManager.LoaderCallbacks<List<Ticket>>() {
        @NonNull
        @Override
        public Loader<List<Ticket>> onCreateLoader(int id, Bundle args) {
            return new ResultListLoader(requireContext(), new ResultFilter.Builder().addDraw(lottery()).build());
        }

        @Override
        public void onLoadFinished(@NonNull Loader<List<Ticket>> loader, List<Ticket> tickets) {
            // Replaces the contents in place, because the adapter reads this same list.
            ticketAdapter.tickets.clear();
            ticketAdapter.tickets.addAll(tickets);
            ticketAdapter.notifyDataSetChanged();
        }

        @Override
        public void onLoaderReset(@NonNull Loader<List<Ticket>> loader) {
        }
    };

    /**
     * The tickets tab's rows (ticket_item); a row opens its ticket.
     */
    private class TicketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Filled only by ticketCallbacks and read by position when a row is bound.
         */
        private final List<Ticket> tickets = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.ticket_item, parent, false);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Ticket ticket = tickets.get(position);
            // bind returns the existing binding of an already bound row, or creates one for a
            // newly inflated row.
            TicketItemBinding binding = DataBindingUtil.bind(holder.itemView);
            binding.setTicket(ticket);
            binding.executePendingBindings();
            // Captures this position's ticket, so a recycled row gets a new listener for its new
            // ticket.
            holder.itemView.setOnClickListener(v -> mainActivity().openTicket(ticket.getId()));
        }

        @Override
        public int getItemCount() {
            return tickets.size();
        }
    }
}
