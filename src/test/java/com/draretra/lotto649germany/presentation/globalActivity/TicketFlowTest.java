/*
 * Drives the main screen through Robolectric to follow one ticket from the tickets tab through its
 * whole life, and to check that stacked screens survive a trip to the background. Each test starts
 * from a fresh test database, with no sticky events, ads off, the two save tutorials marked done
 * and a main activity already resumed; tearDown takes it down again. Saving and deleting start
 * TicketService, which Robolectric never runs, so runService builds that service from the captured
 * intent and blocks until it posts a ChangeNotice on EventBus. Helpers read the ticket screen
 * through its data binding and lay out the ticket list so that its rows exist and can be clicked.
 */
package com.draretra.lotto649germany.presentation.globalActivity;

import static com.draretra.lotto649germany.presentation.globalActivity.MainActivityTest.fragment;
import static com.draretra.lotto649germany.presentation.globalActivity.MainActivityTest.noAds;
import static com.draretra.lotto649germany.presentation.globalActivity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draretra.lotterylibrary.core.service.ticket.management.TicketService;
import com.draretra.lotterylibrary.presentation.view.number.GridNumberView;
import com.draretra.lotto649germany.AppHost;
import com.draretra.lotto649germany.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Currency;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.binding.FragmentTicketDetailBinding;
import app.change.ChangeNotice;
import app.change.ChangeType;
import app.draw.Lotto649Prize;
import app.store.TestDatabase;
import grid.NumberGridView;
import ticket.Ticket;

/**
 * A ticket from the tickets tab: created, given grids in the grid editor (picked and generated),
 * saved, listed, reopened, duplicated and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketFlowTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Robolectric starts no service: the test runs the one the screen started, as the system
     * would, and waits until it is done.
     */
    static void runService(Context context, Intent intent) throws InterruptedException {
        // The subscriber is registered before the service starts, so a notice posted during
        // startCommand cannot be missed.
        ServiceDone subscriber = new ServiceDone();
        EventBus.getDefault().register(subscriber);
        try {
            // startCommand(0, 1) passes flags 0 and start id 1 to onStartCommand, as the system
            // would for the first start.
            Robolectric.buildService(TicketService.class, intent).create().startCommand(0, 1);
            // Waits up to 10 seconds; poll returns null on timeout, which fails the assertion with
            // the given message.
            assertNotNull("no ChangeNotice from TicketService", subscriber.done.poll(10, TimeUnit.SECONDS));
        } finally {
            // Unregistering in finally keeps a subscriber from one call from collecting notices
            // meant for a later call or test.
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * Public, so that EventBus can call it.
     */
    public static class ServiceDone {
        /**
         * A blocking queue hands the notice from whatever thread EventBus posts on over to the
         * test thread waiting in poll.
         */
        final BlockingQueue<ChangeNotice> done = new LinkedBlockingQueue<>();

        @Subscribe
        public void onDone(ChangeNotice notice) {
            done.add(notice);
        }
    }

    /**
     * Builds the intent the service reads: the ticket, a prize calculator in euros and the action,
     * each under its own key.
     */
    static void runService(Context context, Ticket ticket, ChangeType type) throws InterruptedException {
        runService(context, new Intent(context, TicketService.class).putExtra("ticket_key", ticket)
                .putExtra("draw_calculator_key", new Lotto649Prize(Currency.getInstance("EUR")))
                .putExtra("action_key", type));
    }

    @Before
    public void setUp() throws Exception {
        // The app and a fresh database are prepared before the activity is built, so the screen
        // starts against empty data.
        AppHost.prepare(context);
        TestDatabase.fresh();
        // Sticky events left over from an earlier test would otherwise be delivered to subscribers
        // that register in this one.
        EventBus.getDefault().removeAllStickyEvents();
        noAds(context);
        // Both tutorial flags are committed synchronously before setup(), so they are already
        // stored when the screen starts.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.param_tutorial_save_ticket_done), true)
                .putBoolean(context.getString(R.string.param_tutorial_save_grid_done), true).commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // Runs the rest of the lifecycle so that each test's activity is released before the next
        // test builds its own.
        controller.pause().stop().destroy();
    }

    private FragmentTicketDetailBinding ticketScreen() {
        return DataBindingUtil.getBinding(fragment(activity, "TicketTabFragment").requireView());
    }

    /**
     * How many numbers a grid of the ticket screen shows; 0 for a grid that is not shown.
     */
    private static int shown(View grid) {
        // Each of the ten number slots counts only if both the grid and that slot are visible, so
        // a hidden grid gives 0 whatever it holds; a shown grid with six numbers and four hidden
        // slots gives 6.
        int count = 0;
        for (int id : new int[]{R.id.txtNumber1, R.id.txtNumber2, R.id.txtNumber3, R.id.txtNumber4, R.id.txtNumber5,
                R.id.txtNumber6, R.id.txtNumber7, R.id.txtNumber8, R.id.txtNumber9, R.id.txtNumber10}) {
            View number = grid.findViewById(id);
            count += grid.getVisibility() == View.VISIBLE && number.getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return count;
    }

    /**
     * The ticket screen's k-th grid, in the order the screen shows them.
     */
    private View grid(int k) {
        // The tests expect a child at index 1 even while only one grid is saved; that child counts
        // as 0 in shown().
        return ticketScreen().contentLayout.getChildAt(k);
    }

    private boolean ticketLoaded() {
        // The check short-circuits, so ticketScreen() is only reached once the fragment exists;
        // the name field filling in marks the end of loading.
        return fragment(activity, "TicketTabFragment") != null && ticketScreen().editText1.length() > 0;
    }

    private void menu(int item) {
        shadowOf(activity).clickMenuItem(item);
        // bindings run on the next frame
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    private void saveTicket() throws InterruptedException {
        // The save menu item starts TicketService; runService then runs it, and the final idle
        // lets results posted to the main thread reach the screen.
        menu(R.id.menu_save_ticket);
        runService(context, startedTicketService());
        ShadowLooper.idleMainLooper();
    }

    /**
     * The ticket service the screen started (analytics starts services of its own).
     */
    private Intent startedTicketService() {
        Intent intent;
        // Intents for other services are dropped; if the queue runs out before a TicketService
        // intent turns up, getNextStartedService gives null and the loop throws.
        do {
            intent = shadowOf(context).getNextStartedService();
        } while (!TicketService.class.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    private RecyclerView ticketList() {
        RecyclerView list = activity.findViewById(R.id.ticketList);
        // A RecyclerView creates its row views only during layout; without measuring and laying it
        // out, getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /**
     * The app goes to the background while the grid screen lies under a draw's screen, and the
     * ticket screen under both: back on them, the grid and then the ticket are shown.
     */
    @Test
    public void screensUnderAnotherKeepTheirStateThroughTheBackground() throws Exception {
        // Opens a new ticket, then the grid editor on top of it.
        activity.findViewById(R.id.newTicketButton).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.fabNewGrid).performClick();
        NumberGridView numbers = fragment(activity, "GridFragment").requireView().findViewById(R.id.gridView);
        // Taps cells 0, 7, 14, 21, 28 and 35: six distinct cells, enough for a full grid.
        for (int i = 0; i < 6; i++) {
            ((GridNumberView) numbers.getChildAt(i * 7)).performClick();
        }
        // A draw's screen now covers the grid editor, which covers the ticket screen.
        activity.openDrawDetail(1);
        assertNotNull(fragment(activity, "DrawDetailFragment"));
        // Simulates the app going to the background and back, including saving instance state.
        controller.pause().stop().saveInstanceState(new Bundle()).start().resume();

        // Back leaves the draw's screen; saving must then find the six picks still in the grid
        // editor.
        activity.onBackPressed();
        menu(R.id.menu_save_grid);
        assertEquals(6, shown(grid(0)));
    }

    @Test
    public void ticketIsCreatedGivenGridsSavedListedReopenedDuplicatedAndDeleted() throws Exception {
        activity.findViewById(R.id.newTicketButton).performClick();
        ShadowLooper.idleMainLooper();
        // Taps a checkbox on the ticket screen before any grids are added.
        ticketScreen().checkBox5.performClick();

        // a grid picked number by number
        activity.findViewById(R.id.fabNewGrid).performClick();
        NumberGridView numbers = fragment(activity, "GridFragment").requireView().findViewById(R.id.gridView);
        for (int i = 0; i < 6; i++) {
            ((GridNumberView) numbers.getChildAt(i * 7)).performClick();
        }
        menu(R.id.menu_save_grid);
        assertEquals(6, shown(grid(0)));
        assertEquals(0, shown(grid(1)));

        // a grid generated with 8 numbers
        activity.findViewById(R.id.fabNewGrid).performClick();
        ShadowLooper.idleMainLooper();
        menu(R.id.menu_generate_grid);
        DialogFragment generate = (DialogFragment) fragment(activity, "GenerateGridDialogFragment");
        ((android.widget.SeekBar) generate.requireView().findViewById(R.id.seekBar)).setProgress(2);
        generate.requireView().findViewById(R.id.generateButton).performClick();
        ShadowLooper.idleMainLooper();
        // reopened, the dialog shows the count chosen last
        menu(R.id.menu_generate_grid);
        generate = (DialogFragment) fragment(activity, "GenerateGridDialogFragment");
        assertEquals("8", ((TextView) generate.requireView().findViewById(R.id.countText)).getText().toString());
        // The second generate runs with the count the dialog remembered, so the grid saved next
        // has 8 numbers.
        generate.requireView().findViewById(R.id.generateButton).performClick();
        ShadowLooper.idleMainLooper();
        menu(R.id.menu_save_grid);
        assertEquals(8, shown(grid(1)));

        // typed, still focused: saving takes the text
        ((EditText) activity.findViewById(R.id.txtTicketName)).setText("Büro");
        ((EditText) activity.findViewById(R.id.txtTicketNumber)).setText("1234567");
        // Saving goes through the service; the list only shows the ticket once its adapter reports
        // one item.
        saveTicket();
        waitFor(() -> ticketList().getAdapter().getItemCount() == 1);
        // Reopening the listed ticket must bring back both the typed name and both grids.
        ticketList().getChildAt(0).performClick();
        waitFor(this::ticketLoaded);
        assertEquals("Büro", ticketScreen().editText1.getText().toString());
        assertEquals(6, shown(grid(0)));
        assertEquals(8, shown(grid(1)));

        // The duplicate is only stored once it is saved, which makes the list grow to two.
        menu(R.id.menu_duplicate_ticket);
        saveTicket();
        waitFor(() -> ticketList().getAdapter().getItemCount() == 2);

        ticketList().getChildAt(0).performClick();
        waitFor(this::ticketLoaded);
        // Deleting asks for confirmation; its positive button, clicked next, starts the service.
        menu(R.id.menu_delete_ticket);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click's work run so the delete service intent is queued before it is looked up.
        ShadowLooper.idleMainLooper();
        runService(context, startedTicketService());
        ShadowLooper.idleMainLooper();
        // After the delete, the ticket screen is closed and one ticket is left in the list.
        assertNull(fragment(activity, "TicketTabFragment"));
        waitFor(() -> ticketList().getAdapter().getItemCount() == 1);
    }
}
