/*
 * Checks DrawAdapter's rows and click handling. With a jackpot Wager and two draws it reports
 * three rows: a jackpot header at position 0 and draw cards after it. Binding and clicking the
 * card at position 2 posts a DrawNumbersEvent on the default EventBus that carries the second
 * draw.
 */
package ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Arrays;

import app.binding.BoundLayoutsTest;
import app.wager.Wager;
import event.DrawNumbersEvent;
import result.DrawInfo;

/**
 * The draw list: a jackpot header, then one card per draw; a tapped card asks for its draw.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawAdapterTest {

    public static class Receiver {
        DrawNumbersEvent event;

        @Subscribe
        public void onDraw(DrawNumbersEvent event) {
            this.event = event;
        }
    }

    @Test
    public void listsJackpotAndDrawsAndPostsTheTappedDraw() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DrawAdapter adapter = new DrawAdapter(activity);
        // The detail tests show that draw(true) has prizes and draw(false) does not; here only
        // their order in the list matters.
        DrawInfo first = BoundLayoutsTest.draw(true);
        DrawInfo second = BoundLayoutsTest.draw(false);
        adapter.setDraws(Arrays.asList(first, second));
        Wager jackpot = new Wager(new app.ticket.DrawNumber((short) 18, "LOTTO"));
        jackpot.setAmount(BigDecimal.TEN);
        adapter.setJackpot(jackpot);

        // The header shifts each draw down by one, so two draws give 3 rows and position 2 holds
        // the second draw, not the first.
        assertEquals(3, adapter.getItemCount());
        assertEquals(DrawAdapter.VIEW_TYPE_JACKPOT, adapter.getItemViewType(0));
        assertEquals(DrawAdapter.VIEW_TYPE_DRAW, adapter.getItemViewType(2));
        // A bare FrameLayout serves as parent; the holders are created and bound by hand, with no
        // RecyclerView.
        FrameLayout parent = new FrameLayout(activity);
        RecyclerView.ViewHolder header = adapter.onCreateViewHolder(parent, DrawAdapter.VIEW_TYPE_JACKPOT);
        // The header is bound with the jackpot set so that this path runs, though nothing is
        // asserted on it.
        adapter.onBindViewHolder(header, 0);
        RecyclerView.ViewHolder card = adapter.onCreateViewHolder(parent, DrawAdapter.VIEW_TYPE_DRAW);
        adapter.onBindViewHolder(card, 2);

        Receiver receiver = new Receiver();
        // The receiver is unregistered in finally, so a failing click does not leave it on the
        // shared default bus for later tests.
        EventBus.getDefault().register(receiver);
        try {
            card.itemView.performClick();
        } finally {
            EventBus.getDefault().unregister(receiver);
        }
        // assertSame requires the event to carry the very DrawInfo at position 2.
        assertSame(second, receiver.event.getDraw());
    }
}
