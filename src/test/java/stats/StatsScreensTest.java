/*
 * Stores one stats record with two jackpot rows and three number rows, then shows each stats
 * fragment in turn in the same activity. For each fragment it waits until its list shows the
 * expected number of rows and compares the rows' texts, joined with "|", with the formatted
 * values. Percentages are taken against processed_count 40: 10 gives 25.0 %, 4 gives 10.0 % and 8
 * gives 20.0 %.
 */
package stats;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.store.TestDatabase;
import jackpotstats.JackpotStatsFragment;
import numberstats.NumberStatsFragment;
import superzahlstats.SuperzahlStatsFragment;
import util.convert.DateConverter;

import static ui.drawdetail.DrawDetailFragmentTest.idleUntil;
import static ui.drawdetail.DrawDetailFragmentTest.texts;

/**
 * The jackpot, number and Superzahl stats list the rows of the stored stats record.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsScreensTest {

    /**
     * JUnit builds a new test instance, and so a new activity, for each test method.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    private String show(Fragment fragment, int rows) throws InterruptedException {
        // commitNow swaps in the fragment synchronously, so its view exists on the next line and
        // replaces the one shown before.
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        // The fragment's root view is the list itself.
        RecyclerView list = (RecyclerView) fragment.requireView();
        // Rows appear only once loading finishes, so the test waits until exactly the expected
        // count is shown.
        idleUntil(() -> list.getChildCount() == rows);
        return texts(list);
    }

    @Test
    public void eachStatsScreenListsItsRowsOfTheStatsRecord() throws Exception {
        SQLiteDatabase db = TestDatabase.fresh();
        long day = DateConverter.dateToMillis(new LocalDate(2024, 1, 6));
        db.execSQL("INSERT INTO stats (lottery_id, stats_from, processed_count, last_update_stats, last_update_local) " +
                "VALUES (18, ?, 40, ?, ?)", new Object[]{day, day, day});
        // Two jackpot rows: 4500000000 on the 6th shows as 45.000.000,00 €, and 100000000 three
        // days earlier shows as 1.000.000,00 € dated 03.01.24.
        db.execSQL("INSERT INTO stats_jackpot VALUES ((SELECT _id FROM stats), ?, 4500000000, 'Bayern'), " +
                "((SELECT _id FROM stats), ?, 100000000, '')", new Object[]{day, day - 86400000L * 3});
        // Two rows carry 0 in the second column and are listed by the number stats; the row
        // carrying 1 is listed by the Superzahl stats.
        db.execSQL("INSERT INTO stats_number VALUES ((SELECT _id FROM stats), 0, 7, 10, ?), ((SELECT _id FROM stats), 0, 49, 4, ?), " +
                "((SELECT _id FROM stats), 1, 3, 8, ?)", new Object[]{day, day, day});

        assertEquals("06.01.24|45.000.000,00 €|03.01.24|1.000.000,00 €|", show(JackpotStatsFragment.newInstance(), 2));
        assertEquals("7|10|25.0 %|Sa., 06.01.2024|49|4|10.0 %|Sa., 06.01.2024|", show(NumberStatsFragment.newInstance(), 2));
        assertEquals("3|8|20.0 %|06.01.24|", show(SuperzahlStatsFragment.newInstance(), 1));
    }
}
