package jackpotschema;

import android.database.sqlite.SQLiteDatabase;

/**
 * The jackpot announced for a coming draw of a lottery: draw date in epoch millis, amount in
 * cents.
 */
public class JackpotTable {

    public static void create(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE jackpot (" +
                "lottery_id INTEGER NOT NULL, " +
                "draw_date INTEGER NOT NULL, " +
                "amount INTEGER NOT NULL, " +
                "PRIMARY KEY (lottery_id,draw_date)" +
                ");");
    }
}
