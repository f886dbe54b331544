/*
 * Drives MainActivity under Robolectric through its tabs, menu, draws list, stats access, banner,
 * rating prompt, update results and expiry alarm. setUp prepares the host, resets the database,
 * clears sticky EventBus events and marks both tutorials done. start() builds the activity through
 * setup and keeps the controller so that tearDown can destroy it. The static helpers are shared:
 * waitFor pumps the main looper until an asynchronous condition holds, fragment() commits pending
 * transactions before a tag lookup, and makePremium hands a purchase to the BillingManager held by
 * the tab fragment.
 */
package com.draretra.lotto649germany.presentation.globalActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingResult;
import com.draretra.lotto649germany.AppHost;
import com.draretra.lotto649germany.R;
import com.draretra.lotto649germany.presentation.faq.list.FaqListActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.binding.ProposeSubscriptionBinding;
import app.change.ChangeType;
import app.store.LotteryDatabase;
import app.ticket.DrawNumber;
import coupon.OptionEntry;
import ticket.Ticket;
import app.store.TestDatabase;
import billing.BillingManager;
import billing.BillingManagerTest;
import tablayout.TabLayoutFragment;

/**
 * The main screen and what it starts: tabs, menu, draws, stats access, ads, rating and
 * subscription prompts, the update flow.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        AppHost.prepare(context);
        TestDatabase.fresh();
        // The default bus is shared across tests, so sticky events posted earlier are cleared
        // before any activity starts.
        EventBus.getDefault().removeAllStickyEvents();
        prefs().edit().putBoolean(context.getString(R.string.param_tutorial_save_ticket_done), true)
                .putBoolean(context.getString(R.string.param_tutorial_save_grid_done), true).commit();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Pause, stop and destroy end the activity before the next test builds its own; a test
            // that never called start() leaves the controller null.
            controller.pause().stop().destroy();
        }
    }

    SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Writes the system setting that Firebase Test Lab sets on its devices, before start(), so
     * code that checks for a Test Lab device finds one.
     */
    static void noAds(Context context) {
        Settings.System.putString(context.getContentResolver(), "firebase.test.lab", "true");
    }

    MainActivity start() {
        // setup() runs create, start, resume and visible; the looper is then idled so posted work
        // runs before the test looks at the screen.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /**
     * Runs the main looper until the condition holds: loaders and the ticket service work on
     * other threads.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds, each advancing the looper by 20 ms and sleeping 10 ms of real time for
        // the other threads, so it gives up after about five seconds of sleep and then fails the
        // assert.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // bindings run on the next frame
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    static Fragment fragment(MainActivity activity, String tag) {
        // Idling first commits pending fragment transactions; otherwise a fragment that was just
        // opened would not be found.
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Premium by test code: the purchase reaches the BillingManager as Play would hand it over.
     */
    static void makePremium(MainActivity activity) throws Exception {
        // billingManager is private to TabLayoutFragment, so it is read by reflection from the
        // fragment found by tag; renaming that field breaks this helper.
        Field field = TabLayoutFragment.class.getDeclaredField("billingManager");
        field.setAccessible(true);
        BillingManager manager = (BillingManager) field.get(fragment(activity, "TabLayoutFragment"));
        // Response code 0 is the billing library's OK code, so the update reports success with the
        // one purchase.
        manager.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(),
                Collections.singletonList(BillingManagerTest.purchase(BillingManager.PREMIUM_SKU, 0, true)));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startShowsThreeTabsAndTheMenuOpensFaqAndSubscription() {
        MainActivity activity = start();
        // One start sets the initialisation flag in the default preferences.
        assertTrue(prefs().getBoolean(context.getString(R.string.param_initialisation_done), false));
        assertEquals(context.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount());

        shadowOf(activity).clickMenuItem(R.id.menu_item_faq);
        // The FAQ item starts FaqListActivity as a separate activity, while the remove-ads item
        // opens SubscriptionFragment inside this one.
        assertEquals(FaqListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.menu_item_remove_ads);
        assertNotNull(fragment(activity, "SubscriptionFragment"));
    }

    @Test
    public void drawsTabListsTheDrawsAndACardOpensItsDrawAndTheProposal() throws Exception {
        noAds(context);
        // The draws are inserted before start(), so they exist when the list first loads.
        SQLiteDatabase db = LotteryDatabase.getInstance(context).getWritableDatabase();
        TestDatabase.insertDraw(db, new LocalDate(2024, 1, 3), 7, 1, 2, 3, 4, 5, 6);
        long newest = TestDatabase.insertDraw(db, new LocalDate(2024, 1, 6), 8, 11, 12, 13, 14, 15, 16);
        MainActivity activity = start();
        RecyclerView draws = activity.findViewById(R.id.drawList);
        // The list is filled asynchronously, so the test waits until both draws are in the
        // adapter.
        waitFor(() -> draws.getAdapter().getItemCount() == 2);
        // RecyclerView creates item views only during layout, so it is measured and laid out by
        // hand before a child can be clicked; child 0 turns out to be the newest draw.
        draws.measure(0, 0);
        draws.layout(0, 0, 1000, 2000);

        draws.getChildAt(0).performClick();
        assertEquals(newest, fragment(activity, "DrawDetailFragment").requireArguments().getLong("BundleArgsDrawId"));
        // installed long ago (Robolectric's install time is 0): the subscription proposal comes
        Fragment proposal = fragment(activity, "ProposeSubscriptionFragment");
        ((ProposeSubscriptionBinding) DataBindingUtil.getBinding(proposal.requireView())).acceptButton.performClick();
        // "Abonnieren" ends on the subscription screen, whose product query has answered it
        Fragment subscription = fragment(activity, "SubscriptionFragment");
        assertEquals(View.GONE, subscription.requireView().findViewById(R.id.progressView).getVisibility());
    }

    @Test
    public void statsOpenForPremiumAndAfterTheRewardedAdOtherwise() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.numberStatsButton).performClick();
        // Without premium the click opens no fragment but a dialog; its positive button opens the
        // stats and grants free access.
        assertNull(fragment(activity, "NumberStatsFragment"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(fragment(activity, "NumberStatsFragment"));
        assertTrue(activity.hasFreeAccess());
        activity.getSupportFragmentManager().popBackStackImmediate();

        // The free-access date is removed before premium is granted, so the Superzahl stats
        // opening without a dialog comes from premium and not from the earlier reward.
        prefs().edit().remove(context.getString(R.string.date_free_access_stats)).commit();
        makePremium(activity);
        activity.findViewById(R.id.superzahlStatsButton).performClick();
        assertNotNull(fragment(activity, "SuperzahlStatsFragment"));
    }

    @Test
    public void aFreeUserGetsTheBannerAndAPremiumOneNone() throws Exception {
        MainActivity activity = start();
        FrameLayout footer = activity.findViewById(R.id.main_footer_fragment);
        // For a free user the banner is the footer's first child; after premium the footer is
        // hidden and emptied.
        assertTrue(footer.getChildAt(0) instanceof AdView);
        makePremium(activity);
        assertEquals(View.GONE, footer.getVisibility());
        assertEquals(0, footer.getChildCount());
    }

    @Test
    public void backFromADrawDetailBringsTheRatingPromptWhenItIsTime() {
        noAds(context);
        // With the draw-detail count preset to 4, opening one detail and pressing back brings up
        // EnjoyAppFragment.
        prefs().edit().putInt(context.getString(R.string.param_rating_draw_detail_count), 4).commit();
        MainActivity activity = start();
        activity.openDrawDetail(1);
        assertNotNull(fragment(activity, "DrawDetailFragment"));
        activity.onBackPressed();
        assertNotNull(fragment(activity, "EnjoyAppFragment"));
    }

    @Test
    public void aCancelledUpdateFlowEndsInTheMandatoryDialogOrTheFlexibleDelay() {
        MainActivity activity = start();
        // A cancel under request code 3256 stores when the flexible update was last asked, as a
        // positive millisecond time.
        activity.onActivityResult(3256, Activity.RESULT_CANCELED, null);
        assertTrue(prefs().getLong(context.getString(R.string.date_previous_ask_flexible_update), 0) > 0);
        // A cancel under 1578 shows a dialog, and its positive button finishes the activity once
        // the looper has run.
        activity.onActivityResult(1578, Activity.RESULT_CANCELED, null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theAlarmScheduledOnResumeRunsTheExpiryCheck() throws Exception {
        noAds(context);
        Ticket ticket = new Ticket(new DrawNumber((short) 18, "LOTTO649DE"), -1);
        ticket.setName("Büro");
        ticket.setNotify(true);
        ticket.getOptions().add(new OptionEntry("SATURDAY_TICKET_OPTION", ""));
        // The ticket is saved through the service before start(), with notify on and only the
        // Saturday option.
        TicketFlowTest.runService(context, ticket, ChangeType.INSERT);
        // the ticket ends on the next Saturday, within the week the alert looks ahead
        prefs().edit().putInt(context.getString(R.string.param_alert_subscription_day_count), 7).commit();
        start();

        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The alarm set during resume repeats once a day; sending its PendingIntent directly runs
        // what the alarm would start.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification arrives asynchronously, so the test waits until exactly one has been
        // posted.
        waitFor(() -> shadowOf(notifications).size() == 1);
    }
}
