/*
 * Checks how DrawDetailAdapter builds its expandable groups from a draw, the user's tickets and
 * the rank labels. A draw with prizes plus one ticket yields seven groups, including Super 6 and
 * Spiel 77 groups, their winnings, and a winnings group of one child per ticket. A draw without
 * prizes and no tickets yields two groups, with a single waiting text under the prize header.
 * Every child view of the full case is built once, so any row that fails to inflate or bind fails
 * the test.
 */
package ui.drawdetail;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.draretra.lotto649germany.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.binding.BoundLayoutsTest;
import app.binding.DrawDetailChildPrizeBinding;
import ticket.Ticket;

/**
 * The draw detail's groups follow what the draw holds: prizes or a waiting row, the side games,
 * the user's tickets.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawDetailAdapterTest {

    private final Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    /**
     * The rank labels come from the lotto649_rank_array resource, and the first prize row must
     * show its first entry.
     */
    private final List<String> ranks = Arrays.asList(activity.getResources().getStringArray(R.array.lotto649_rank_array));

    @Test
    public void drawWithPrizesSideGamesAndTicketsHasEveryGroup() {
        Ticket ticket = new Ticket(new app.ticket.DrawNumber((short) 18, "LOTTO"), 1);
        ticket.getGrids().add(BoundLayoutsTest.grid(1, 2, 3, 4, 5, 6));
        DrawDetailAdapter adapter = new DrawDetailAdapter(activity, BoundLayoutsTest.draw(true),
                Collections.singletonList(ticket), ranks);

        // There are seven groups and winningsIndex is 6, so the ticket winnings group comes last.
        assertEquals(7, adapter.getGroupCount());
        assertEquals("Super 6", adapter.getGroup(adapter.super6Index));
        assertEquals("Spiel 77", adapter.getGroup(adapter.spiel77Index));
        assertEquals(6, adapter.winningsIndex);
        // The child counts per group are 9 main prize rows, 6 for Super 6, 7 for Spiel 77, and 1
        // winnings row for the one ticket.
        assertEquals(9, adapter.getChildrenCount(adapter.prizeHeaderIndex));
        assertEquals(6, adapter.getChildrenCount(adapter.super6WinningsIndex));
        assertEquals(7, adapter.getChildrenCount(adapter.spiel77WinningsIndex));
        assertEquals(1, adapter.getChildrenCount(adapter.winningsIndex));
        // With a null convertView the row is inflated fresh; it is a data-bound layout, so
        // DataBindingUtil.getBinding recovers its binding to read textView1.
        View prizeRow = adapter.getChildView(adapter.prizeHeaderIndex, 0, false, null, new FrameLayout(activity));
        assertEquals(ranks.get(0), ((DrawDetailChildPrizeBinding) DataBindingUtil.getBinding(prizeRow)).textView1.getText().toString());
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            for (int child = 0; child < adapter.getChildrenCount(group); child++) {
                adapter.getChildView(group, child, false, null, new FrameLayout(activity));
            }
        }
    }

    @Test
    public void drawWithoutPrizesShowsAWaitingRowAndNoSideGames() {
        DrawDetailAdapter adapter = new DrawDetailAdapter(activity, BoundLayoutsTest.draw(false),
                Collections.<Ticket>emptyList(), ranks);

        // With no prizes and no tickets only two groups remain, so the side-game and winnings
        // indexes are not checked here.
        assertEquals(2, adapter.getGroupCount());
        assertEquals(1, adapter.getChildrenCount(adapter.prizeHeaderIndex));
        View waiting = adapter.getChildView(adapter.prizeHeaderIndex, 0, true, null, new FrameLayout(activity));
        // The waiting child is a plain TextView holding lbl_draw_detail_waiting_result, not a
        // bound prize row.
        assertEquals(activity.getString(R.string.lbl_draw_detail_waiting_result), ((TextView) waiting).getText().toString());
    }
}
