package jackpotschema;

import android.database.sqlite.SQLiteDatabase;

/**
 * How often and when last each number was drawn, for a stats record, as the version-5 upgrade
 * creates it.
 */
public class DrawQuery {

    public static void create(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE stats_number (" +
                "stat_id INTEGER NOT NULL, " +
                "number_type INTEGER NOT NULL, " +
                "number INTEGER NOT NULL, " +
                "seen_count INTEGER NOT NULL, " +
                "last_seen INTEGER NOT NULL, " +
                "PRIMARY KEY (stat_id,number_type,number)," +
                "FOREIGN KEY(stat_id) REFERENCES stats(_id) " +
                "ON DELETE CASCADE ON UPDATE RESTRICT" +
                ");");
    }
}
