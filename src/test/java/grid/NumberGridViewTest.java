/*
 * Inflates the 49-cell grid editor through its binding and loads a five-number grid. It then taps
 * the sixth cell while a subscriber listens on EventBus, and toggles numbers directly to find the
 * counts at which isComplete holds.
 */
package grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;

import com.draretra.lotterylibrary.presentation.view.number.GridNumberView;
import com.draretra.lotterylibrary.presentation.view.number.NumberToggleEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.binding.GridBinding;
import ticket.Draw;
import ticket.DrawNumber;
import ticket.GridNumber;

/**
 * The grid editor: a tapped cell toggles and posts its number; the grid handed back is complete
 * with 6 to 12 numbers.
 */
@RunWith(RobolectricTestRunner.class)
public class NumberGridViewTest {

    /**
     * Public, so that EventBus can call it; it keeps only the last event received.
     */
    public static class Receiver {
        NumberToggleEvent event;

        @Subscribe
        public void onToggle(NumberToggleEvent event) {
            this.event = event;
        }
    }

    private static GridNumber number(int value, Draw kind) {
        GridNumber number = new GridNumber();
        number.setNumber((short) value);
        number.setDraw(kind);
        return number;
    }

    @Test
    public void tappedCellTogglesAndTheGridCountsItsNumbers() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NumberGridView gridView = GridBinding.inflate(LayoutInflater.from(activity)).gridView;
        // Cell n-1 holds number n: after the grid is set, index 0 shows 1 as selected, and a tap
        // on index 5 posts 6.
        assertEquals(49, gridView.getChildCount());
        DrawNumber grid = new DrawNumber();
        for (int n = 1; n <= 5; n++) {
            grid.addNumber(number(n, Draw.NORMAL));
        }
        gridView.setGrid(grid);
        GridNumberView first = (GridNumberView) gridView.getChildAt(0);
        GridNumberView sixth = (GridNumberView) gridView.getChildAt(5);
        assertTrue(first.getGnv_isNumberSelected());
        // Five numbers are not enough for a complete grid.
        assertFalse(gridView.isComplete());

        Receiver receiver = new Receiver();
        EventBus.getDefault().register(receiver);
        // The receiver is registered only around the tap, so it cannot stay subscribed past this
        // test.
        try {
            sixth.performClick();
        } finally {
            EventBus.getDefault().unregister(receiver);
        }
        assertTrue(sixth.getGnv_isNumberSelected());
        assertEquals(6, receiver.event.getNumber());
        assertEquals(Draw.NORMAL, receiver.event.getLotteryType());

        gridView.toggleNumber(number(6, Draw.NORMAL));
        // With numbers 1 to 6 the grid is complete.
        assertTrue(gridView.isComplete());
        for (int n = 7; n <= 13; n++) {
            gridView.toggleNumber(number(n, Draw.NORMAL));
        }
        // Adding 7 to 13 makes 13 numbers, one more than 12, so the grid is no longer complete.
        assertFalse(gridView.isComplete());
        // Toggling 13 again removes it, leaving 12 numbers, which is complete, and its cell at
        // index 12 deselects.
        gridView.toggleNumber(number(13, Draw.NORMAL));
        assertTrue(gridView.isComplete());
        assertFalse(((GridNumberView) gridView.getChildAt(12)).getGnv_isNumberSelected());
    }
}
