package syncschema;

import android.database.sqlite.SQLiteDatabase;

/**
 * When the draws of a lottery were last brought up to date (epoch millis).
 */
public class SyncTable {

    public static void create(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE sync (" +
                "lottery_id INTEGER PRIMARY KEY, " +
                "last_update INTEGER NOT NULL" +
                ");");
    }
}
