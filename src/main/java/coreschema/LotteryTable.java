package coreschema;

import android.database.sqlite.SQLiteDatabase;

/**
 * The lotteries by id and code (app.ticket.DrawNumber); the other tables name them by lottery_id.
 */
public class LotteryTable {

    public static void create(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE lottery (" +
                "_id INTEGER PRIMARY KEY, " +
                "code TEXT NOT NULL" +
                ");");
    }
}
