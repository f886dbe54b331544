package app.store;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.joda.time.LocalDate;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import util.convert.DateConverter;

/**
 * Test helper: a new, empty LotteryDatabase for a test (the process-wide instance that an earlier
 * test opened is closed and dropped), and draw rows put in by SQL.
 */
public final class TestDatabase {

    public static final String NAME = RuntimeEnvironment.getApplication().getPackageName() + "lottery.db";

    /**
     * Drops the shared instance and its file; the next getInstance builds the database anew.
     */
    public static void drop() throws ReflectiveOperationException {
        Field field = LotteryDatabase.class.getDeclaredField("instance");
        field.setAccessible(true);
        LotteryDatabase instance = (LotteryDatabase) field.get(null);
        if (instance != null) {
            instance.close();
        }
        field.set(null, null);
        RuntimeEnvironment.getApplication().deleteDatabase(NAME);
    }

    public static SQLiteDatabase fresh() throws ReflectiveOperationException {
        drop();
        Context context = RuntimeEnvironment.getApplication();
        return LotteryDatabase.getInstance(context).getWritableDatabase();
    }

    /**
     * A draw of lottery 18 with its six numbers, the Superzahl and nine prize ranks: class k pays
     * (10 - k) * 10 euros, stored in cents.
     */
    public static long insertDraw(SQLiteDatabase db, LocalDate date, int superzahl, int... numbers) {
        db.execSQL("INSERT INTO draw (lottery_id, draw_date) VALUES (?, ?)", new Object[]{18, DateConverter.dateToMillis(date)});
        long id = DatabaseUtils.longForQuery(db, "SELECT last_insert_rowid()", null);
        for (int number : numbers) {
            db.execSQL("INSERT INTO draw_result VALUES (?, 0, ?)", new Object[]{id, number});
        }
        db.execSQL("INSERT INTO draw_result VALUES (?, 1, ?)", new Object[]{id, superzahl});
        for (int k = 1; k <= 9; k++) {
            db.execSQL("INSERT INTO draw_prize_breakdown (draw_id, rank, amount, nb_winner) VALUES (?, ?, ?, ?)",
                    new Object[]{id, k, (10 - k) * 1000, k * 10});
        }
        return id;
    }
}
