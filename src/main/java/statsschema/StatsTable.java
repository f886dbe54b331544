/*
 * Creates the stats table. Because lottery_id is UNIQUE, a plain insert for a lottery that already
 * has a row fails instead of adding a second one.
 */
package statsschema;

import android.database.sqlite.SQLiteDatabase;

/**
 * One stats record per lottery, as the version-5 upgrade creates it.
 */
public class StatsTable {

    public static void create(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE stats (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "lottery_id INTEGER NOT NULL, " +
                "stats_from INTEGER NOT NULL, " +
                "processed_count INTEGER NOT NULL DEFAULT 0, " +
                "last_update_stats INTEGER NOT NULL, " +
                "last_update_local INTEGER NOT NULL, " +
                "UNIQUE (lottery_id)" +
                ");");
    }
}
