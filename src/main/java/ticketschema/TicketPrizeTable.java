package ticketschema;

import android.database.sqlite.SQLiteDatabase;

/**
 * What a grid won in a draw: the winning sequence ("lottery;date;currency;class:amount") and the
 * gain in cents.
 */
public class TicketPrizeTable {

    public static void create(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE ticket_prize (" +
                "grid_id INTEGER NOT NULL, " +
                "draw_id INTEGER NOT NULL, " +
                "winning_sequence TEXT NOT NULL, " +
                "gain INTEGER NOT NULL DEFAULT 0, " +
                "PRIMARY KEY (grid_id,draw_id)," +
                "FOREIGN KEY(grid_id) REFERENCES ticket_grid(grid_id) " +
                "ON DELETE CASCADE ON UPDATE RESTRICT," +
                "FOREIGN KEY(draw_id) REFERENCES draw(_id) " +
                "ON DELETE CASCADE ON UPDATE RESTRICT" +
                ");");
    }
}
