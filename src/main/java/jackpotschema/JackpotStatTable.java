package jackpotschema;

import android.database.sqlite.SQLiteDatabase;

/**
 * The jackpot history of a stats record, as the version-5 upgrade creates it.
 */
public class JackpotStatTable {

    public static void create(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE stats_jackpot (" +
                "stat_id INTEGER NOT NULL, " +
                "date INTEGER NOT NULL, " +
                "amount INTEGER NOT NULL, " +
                "location TEXT NOT NULL DEFAULT '', " +
                "PRIMARY KEY (stat_id,date,amount)," +
                "FOREIGN KEY(stat_id) REFERENCES stats(_id) " +
                "ON DELETE CASCADE ON UPDATE RESTRICT" +
                ");");
    }
}
