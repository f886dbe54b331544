/*
 * Checks TicketData against a real inflated ticket-detail layout under Robolectric. A loaded
 * Ticket fills the bound views without counting as a change. Later setters and grid edits update
 * both the views and the grids list of that same Ticket, and clicks on the views reach a recording
 * TicketActions. A second case checks that loading a ticket built with -1 is no change until a
 * setter runs.
 */
package ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.draretra.lotto649germany.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.binding.BoundLayoutsTest;
import app.binding.TicketDetailBinding;

/**
 * The ticket screen's model: its edits reach the bound views, it tells a changed ticket from the
 * loaded one, and the views' handlers reach the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketDataTest {

    /**
     * setup() takes the activity through create, start and resume, so it can supply the inflater
     * and the Context that TicketData takes.
     */
    private final Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    /**
     * Records each handler call by a short tag in call order, so the click test can compare the
     * whole sequence as one string.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * The focus flag of onQuantityFocusChanged is ignored here, and no test touches the quantity
     * field.
     */
    private final TicketActions actions = new TicketActions() {
        public void onDateFieldClick(View view) { calls.add("date"); }
        public void onOptionBChanged(View view) { calls.add("B"); }
        public void onOptionGChanged(View view) { calls.add("G"); }
        public void onOptionQChanged(View view) { calls.add("Q"); }
        public void onNotifyToggleChanged(View view) { calls.add("notify"); }
        public void onOptionMChanged(View view) { calls.add("M"); }
        public void onQuantityFocusChanged(View view, boolean hasFocus) { calls.add("quantity"); }
        public void onOpenMainClick(View view) { calls.add("main"); }
    };

    @Test
    public void editsReachTheViewsAndCountAsChanges() {
        // The layout is inflated with no parent. The test calls executePendingBindings before each
        // group of view checks so that queued binding updates are applied.
        TicketDetailBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.fragment_ticket_detail, null, false);
        TicketData data = new TicketData(activity);
        binding.setTicketInfo(actions);
        binding.setTicketDetail(data);
        Ticket stored = new Ticket(new app.ticket.DrawNumber((short) 18, "LOTTO"), 5);
        stored.setName("Büro");
        DrawNumber storedGrid = BoundLayoutsTest.grid(1, 2, 3, 4, 5, 6);
        storedGrid.setId(40);
        stored.getGrids().add(storedGrid);
        data.setTicket(stored);
        binding.executePendingBindings();
        // Setting the ticket is the baseline: its name and one grid reach the views, yet
        // hasChanges stays false.
        assertEquals("Büro", binding.editText1.getText().toString());
        assertEquals(View.VISIBLE, binding.grid1.getVisibility());
        // grid8 goes from GONE to VISIBLE once a second grid is added below, and back to GONE when
        // the count returns to one.
        assertEquals(View.GONE, binding.grid8.getVisibility());
        assertEquals(View.VISIBLE, binding.textView2.getVisibility());
        assertFalse(data.hasChanges());

        data.setOptionG(true);
        data.setNumber("1234");
        data.addGrid(BoundLayoutsTest.grid(7, 8, 9, 10, 11, 12));
        binding.executePendingBindings();
        // After an option, a text field and a grid are changed, hasChanges turns true and
        // checkBox3, editText2, textView12 and grid8 reflect the edits.
        assertTrue(data.hasChanges());
        assertTrue(binding.checkBox3.isChecked());
        assertEquals("1234", binding.editText2.getText().toString());
        assertEquals(View.VISIBLE, binding.textView12.getVisibility());
        assertEquals(View.VISIBLE, binding.grid8.getVisibility());

        DrawNumber edited = BoundLayoutsTest.grid(13, 14, 15, 16, 17, 18);
        // Index 0 is storedGrid and index 1 is the grid added above, so edited takes over the
        // added grid's id and updateGrid replaces that grid.
        edited.setId(data.numbers.get(1).getId());
        data.updateGrid(edited);
        data.removeGrid(storedGrid);
        binding.executePendingBindings();
        // Both edits reach the Ticket passed to setTicket: one grid is left, and the == check
        // shows it is the very object given to updateGrid, not a copy.
        assertEquals(1, stored.getGrids().size());
        assertTrue(stored.getGrids().get(0) == edited);
        assertEquals(View.GONE, binding.grid8.getVisibility());

        // The clicks give B, M, notify, date and main in that order, so a view wired to the wrong
        // handler shows up as a different string.
        binding.checkBox2.performClick();
        binding.checkBox5.performClick();
        binding.checkBox1.performClick();
        binding.rowLayout4.performClick();
        binding.fab.performClick();
        assertEquals("[B, M, notify, date, main]", calls.toString());
    }

    @Test
    public void aNewTicketChangesOnlyOnceEdited() {
        TicketData data = new TicketData(activity);
        data.setTicket(new Ticket(new app.ticket.DrawNumber((short) 18, "LOTTO"), -1));
        // Loading a ticket built with -1 is still no change. setQuantity(0) then counts as one
        // even though the value is 0, and it makes textView11 visible.
        assertFalse(data.hasChanges());
        data.setQuantity(0);
        assertTrue(data.hasChanges());
        assertTrue(data.isTextView11Visible());
    }
}
