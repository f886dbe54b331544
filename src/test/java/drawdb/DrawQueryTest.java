/*
 * Inserts rows straight into a fresh test database with SQL and checks the objects DrawQueryLoader
 * and DrawQuery build from them. The loader is checked both on its asynchronous path, through a
 * registered listener, and through a direct loadInBackground with a draw id filter. Integer
 * amounts read back divided by 100 with two decimals: 100000000 gives 1000000.00 and 7777700 gives
 * 77777.00.
 */
package drawdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.store.TestDatabase;
import app.ticket.DrawNumber;
import app.wager.Wager;
import briralio.Coupon;
import briralio.Selection;
import data.loader.DrawFilter;
import drawquery.DrawQueryFilter;
import drawquery.DrawQueryLoader;
import games.PlayedGame;
import result.DrawInfo;
import ticket.Draw;
import util.convert.DateConverter;

/**
 * Draws, jackpots and stats records read back from rows put in by SQL.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawQueryTest {

    /**
     * Both filters select by this lottery; the SQL rows below use the same 18 as their lottery_id.
     */
    private static final DrawNumber LOTTERY = new DrawNumber((short) 18, "LOTTO649DE");

    @Test
    public void loaderDeliversTheDrawsNewestFirstAndOneDrawById() throws Exception {
        SQLiteDatabase db = TestDatabase.fresh();
        TestDatabase.insertDraw(db, new LocalDate(2024, 1, 3), 4, 1, 2, 3, 4, 5, 6);
        long saturday = TestDatabase.insertDraw(db, new LocalDate(2024, 1, 6), 0, 44, 3, 17, 9, 21, 30);
        db.execSQL("INSERT INTO additional_game (draw_id, additional_game_code, value) VALUES (?, ?, ?)",
                new Object[]{saturday, "SPIEL77", "1234567"});
        // The UNION gives every additional_game row two breakdown rows, rank 1 and rank 2; with
        // the one game inserted, that makes two tiers.
        db.execSQL("INSERT INTO additional_game_prize_breakdown (additional_game_id, rank, amount) " +
                "SELECT _id, 2, 7777700 FROM additional_game UNION SELECT _id, 1, 100000000 FROM additional_game");

        DrawQueryLoader loader = new DrawQueryLoader(RuntimeEnvironment.getApplication(),
                new DrawQueryFilter.Builder().addDraw(LOTTERY).build());
        List<List<DrawInfo>> delivered = new ArrayList<>();
        // The listener collects each delivery; the loop sleeps 10 ms and idles the main looper up
        // to 500 times, about 5 seconds, so that a result posted to the main thread is delivered.
        loader.registerListener(0, (l, data) -> delivered.add(data));
        loader.startLoading();
        for (int i = 0; i < 500 && delivered.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Draws come newest first: 6 January before 3 January.
        assertEquals(new LocalDate(2024, 1, 6), delivered.get(0).get(0).getDate());
        assertEquals(new LocalDate(2024, 1, 3), delivered.get(0).get(1).getDate());

        List<DrawInfo> one = new DrawQueryLoader(RuntimeEnvironment.getApplication(),
                new DrawQueryFilter.Builder().addDraw(LOTTERY).setDrawId(saturday).build()).loadInBackground();
        assertEquals(1, one.size());
        DrawInfo draw = one.get(0);
        assertEquals(saturday, draw.getId());
        assertEquals(7, draw.getDrawnNumbers().size());
        assertEquals(3, draw.getDrawnNumbers().get(0).getNumber());
        assertEquals(Draw.SPECIAL, draw.getDrawnNumbers().get(6).getDraw());
        assertEquals(0, draw.getDrawnNumbers().get(6).getNumber());
        assertEquals(9, draw.getMarkers().size());
        assertEquals(new BigDecimal("90.00"), draw.getMarkers().get(0).getAmount());
        PlayedGame game = draw.getPlayedGames().get(0);
        assertEquals("SPIEL77", game.getCode());
        assertEquals("1234567", game.getWinningNumbers());
        assertEquals(new BigDecimal("1000000.00"), game.getTiers().get(0).getAmount());
        assertEquals(new BigDecimal("77777.00"), game.getTiers().get(1).getAmount());
        // No winner count was inserted for the rank 2 tier, and it reads back as -1.
        assertEquals(-1, game.getTiers().get(1).getWinners());
    }

    @Test
    public void statsRecordAndJackpot() throws Exception {
        SQLiteDatabase db = TestDatabase.fresh();
        DrawQuery query = new DrawQuery(db);
        // With no jackpot row stored, the query returns null.
        assertNull(query.queryJackpot(LOTTERY));
        long day = DateConverter.dateToMillis(new LocalDate(2024, 1, 6));
        // Two jackpot rows for lottery 18; the one at the later time wins, so 300000000 reads as
        // 3000000.00 dated 6 January.
        db.execSQL("INSERT INTO jackpot VALUES (18, ?, 100000000), (18, ?, 300000000)", new Object[]{day - 1, day});
        // stats_from lies 86400000 ms, one day, before the 6th, which reads back as the start date
        // of 5 January; processed_count 42 reads as the weeks.
        db.execSQL("INSERT INTO stats (lottery_id, stats_from, processed_count, last_update_stats, last_update_local) " +
                "VALUES (18, ?, 42, ?, ?)", new Object[]{day - 86400000L, day, day});
        // The subselect links the child row to the only stats row; 4500000000 reads as
        // 45000000.00.
        db.execSQL("INSERT INTO stats_jackpot VALUES ((SELECT _id FROM stats), ?, 4500000000, 'Bayern')", new Object[]{day});
        // The row's second column, 1, reads back as Draw.SPECIAL, with 7 as the bonus and 12 as
        // the count.
        db.execSQL("INSERT INTO stats_number VALUES ((SELECT _id FROM stats), 1, 7, 12, ?)", new Object[]{day});

        Wager jackpot = query.queryJackpot(LOTTERY);
        assertEquals(new BigDecimal("3000000.00"), jackpot.getAmount());
        assertEquals(new LocalDate(2024, 1, 6), jackpot.getDate());

        List<Coupon> coupons = query.query(new DrawFilter.Builder().addDraw(LOTTERY).build());
        assertEquals(1, coupons.size());
        Coupon coupon = coupons.get(0);
        assertEquals(42, coupon.getWeeks());
        assertEquals(new LocalDate(2024, 1, 5), coupon.getStartDate());
        assertEquals(new BigDecimal("45000000.00"), coupon.getEntries().get(0).getAmount());
        assertEquals("Bayern", coupon.getEntries().get(0).getLabel());
        Selection selection = coupon.getSelections().get(0);
        assertEquals(Draw.SPECIAL, selection.getGame());
        assertEquals(7, selection.getBonus());
        assertEquals(12, selection.getCount());
        assertEquals(new LocalDate(2024, 1, 6), selection.getDate());
    }
}
