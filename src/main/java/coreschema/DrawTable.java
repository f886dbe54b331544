package coreschema;

import android.database.sqlite.SQLiteDatabase;

/**
 * The draws of each lottery (draw_date in epoch millis). draw_complete, 0 while only the numbers
 * are known, comes last, where the version-4 upgrade adds it.
 */
public class DrawTable {

    public static void create(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE draw (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "lottery_id INTEGER NOT NULL, " +
                "draw_date INTEGER NOT NULL, " +
                "draw_complete INTEGER DEFAULT 1" +
                ");");
    }
}
