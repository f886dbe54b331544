package ticketschema;

import android.database.sqlite.SQLiteDatabase;

/**
 * The user's tickets: first draw date and end date (its last draw) in epoch millis, number of
 * draws, the expiry alert flag and whether that alert was given.
 */
public class TicketTable {

    public static void create(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE ticket (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "lottery_id INTEGER NOT NULL, " +
                "name TEXT NOT NULL DEFAULT '', " +
                "ticket_date INTEGER NOT NULL, " +
                "quantity INTEGER NOT NULL DEFAULT 1, " +
                "end_date INTEGER NOT NULL, " +
                "notify INTEGER NOT NULL DEFAULT 0, " +
                "notified INTEGER NOT NULL DEFAULT 0" +
                ");");
    }
}
