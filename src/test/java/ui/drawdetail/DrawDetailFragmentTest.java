/*
 * Runs DrawDetailFragment end to end under Robolectric against a fresh test database. The test
 * inserts a draw with Spiel 77 and Super 6 results and a rank-1 prize for each. It saves a ticket
 * by starting TicketService and waiting for its ChangeNotice on EventBus, then adds the fragment
 * and idles the main looper until the date shows. The texts of every group and child row are
 * gathered with texts() and checked in German number and currency formats. Finally, after a
 * pause-to-resume cycle, a group the user expanded must still be open.
 */
package ui.drawdetail;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.draretra.lotterylibrary.core.service.ticket.management.TicketService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Currency;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.binding.BoundLayoutsTest;
import app.change.ChangeNotice;
import app.change.ChangeType;
import app.draw.Lotto649Prize;
import app.store.TestDatabase;
import coupon.OptionEntry;
import ticket.Ticket;

/**
 * The draw detail of a stored draw, with the winnings of a ticket saved through TicketService.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawDetailFragmentTest {

    /**
     * A blocking queue lets the test thread wait for the notice with a timeout, whichever thread
     * EventBus delivers it on.
     */
    private final BlockingQueue<ChangeNotice> saved = new LinkedBlockingQueue<>();

    @Subscribe
    public void onSaved(ChangeNotice notice) {
        saved.add(notice);
    }

    private void saveTicket(FragmentActivity activity) throws InterruptedException {
        // The grid shares 1, 2 and 3 with the draw the test inserts, and the screen is expected to
        // show "Büro – Gewinn: 30,00 €" for this ticket.
        Ticket ticket = new Ticket(new app.ticket.DrawNumber((short) 18, "LOTTO649DE"), -1);
        ticket.setName("Büro");
        ticket.setDate(new LocalDate(2024, 1, 1));
        ticket.getOptions().add(new OptionEntry("TICKET_NUMBER_OPTION", "1234567"));
        ticket.getOptions().add(new OptionEntry("SATURDAY_TICKET_OPTION", ""));
        ticket.getGrids().add(BoundLayoutsTest.grid(1, 2, 3, 10, 11, 12));
        // Registered before the service starts, so the notice cannot be posted before this
        // listener is on the bus.
        EventBus.getDefault().register(this);
        Intent intent = new Intent(activity, TicketService.class)
                .putExtra("ticket_key", ticket)
                .putExtra("draw_calculator_key", new Lotto649Prize(Currency.getInstance("EUR")))
                .putExtra("action_key", ChangeType.INSERT);
        // startCommand(0, 1) runs onStartCommand with flags 0 and start id 1; the extras carry the
        // ticket, a euro prize calculator and INSERT.
        Robolectric.buildService(TicketService.class, intent).create().startCommand(0, 1);
        // Waits up to ten seconds; a null poll means no ChangeNotice came, and the test fails.
        assertTrue(saved.poll(10, TimeUnit.SECONDS) != null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * The texts of a view and of its descendants, each followed by "|".
     */
    public static String texts(View view) {
        if (view instanceof TextView) {
            // Non-breaking spaces become plain ones so expected strings can be written with a
            // normal space. For example, a row of TextViews "Klasse 1" and "90,00 €" gives "Klasse
            // 1|90,00 €|".
            return ((TextView) view).getText().toString().replace('\u00a0', ' ') + "|";
        }
        StringBuilder texts = new StringBuilder();
        // Any other view contributes its descendants' texts depth-first in child order; a view
        // that is neither text nor group adds nothing.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Tries up to 500 times, sleeping 10 ms and then running the main looper's queued work,
        // about five seconds in all; the final assert fails if the condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void showsTheDrawItsPrizesSideGamesAndTicketWinningsAndKeepsExpandedGroups() throws Exception {
        SQLiteDatabase db = TestDatabase.fresh();
        // insertDraw returns the new row id, which both side-game rows and the fragment's argument
        // use.
        long drawId = TestDatabase.insertDraw(db, new LocalDate(2024, 1, 6), 7, 1, 2, 3, 4, 5, 6);
        db.execSQL("INSERT INTO additional_game (draw_id, additional_game_code, value) VALUES (?, 'SPIEL77', '7654321'), (?, 'SUPER6', '654321')",
                new Object[]{drawId, drawId});
        // One INSERT ... SELECT gives every additional_game row, here the two just inserted, a
        // rank-1 amount of 100000000. The screen shows it as "1.000.000,00 €", so the amount is
        // held in cents.
        db.execSQL("INSERT INTO additional_game_prize_breakdown (additional_game_id, rank, amount) SELECT _id, 1, 100000000 FROM additional_game");
        // Kept as a controller so the activity can later be paused, stopped, started and resumed.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        saveTicket(activity);

        DrawDetailFragment fragment = DrawDetailFragment.newInstance(drawId);
        // commitNow adds the fragment at once, so requireView works on the next line; the date
        // only becomes visible later, hence the wait.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TextView date = fragment.requireView().findViewById(com.draretra.lotto649germany.R.id.dateView);
        idleUntil(() -> date.getVisibility() == View.VISIBLE);

        assertTrue(date.getText().toString().contains("06.01.2024"));
        ExpandableListView list = fragment.requireView().findViewById(com.draretra.lotto649germany.R.id.listView);
        // The fragment's own adapter is read back, so the group indexes used below are the ones it
        // built.
        DrawDetailAdapter adapter = (DrawDetailAdapter) list.getExpandableListAdapter();
        StringBuilder texts = new StringBuilder();
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            texts.append(adapter.getGroup(group)).append("|");
            for (int child = 0; child < adapter.getChildrenCount(group); child++) {
                texts.append(texts(adapter.getChildView(group, child, false, null, new FrameLayout(activity))));
            }
        }
        String shown = texts.toString();
        // Passing shown as the message prints the whole gathered text when an assert fails;
        // amounts use comma decimals, dot thousands and a trailing euro sign.
        assertTrue(shown, shown.startsWith("Gewinnzahlen|1|2|3|4|5|6|7|Gewinnquoten|Klasse 1"));
        assertTrue(shown, shown.contains("90,00 €"));
        assertTrue(shown, shown.contains("Super 6|"));
        assertTrue(shown, shown.contains("Spiel 77|"));
        assertTrue(shown, shown.contains("1.000.000,00 €"));
        assertTrue(shown, shown.contains("Büro – Gewinn: 30,00 €"));
        // The winnings group is expected open without any user action.
        assertTrue(list.isGroupExpanded(adapter.winningsIndex));

        // A new adapter after the screen comes back keeps the groups the user opened.
        list.collapseGroup(adapter.resultHeaderIndex);
        list.expandGroup(adapter.prizeHeaderIndex);
        // The list view object is kept across the cycle, and the looper is idled so work posted on
        // resume has run before the expanded state is read.
        controller.pause().stop().start().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(list.isGroupExpanded(adapter.prizeHeaderIndex));
    }
}
