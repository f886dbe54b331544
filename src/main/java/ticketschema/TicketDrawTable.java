package ticketschema;

import android.database.sqlite.SQLiteDatabase;

/**
 * The draws a ticket took part in, with what the ticket won there (cents, the sum of its grids'
 * gains).
 */
public class TicketDrawTable {

    public static void create(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE ticket_draw (" +
                "ticket_id INTEGER NOT NULL, " +
                "draw_id INTEGER NOT NULL, " +
                "winnings INTEGER NOT NULL DEFAULT 0, " +
                "PRIMARY KEY (ticket_id,draw_id)," +
                "FOREIGN KEY(ticket_id) REFERENCES ticket(_id) " +
                "ON DELETE CASCADE ON UPDATE RESTRICT," +
                "FOREIGN KEY(draw_id) REFERENCES draw(_id) " +
                "ON DELETE CASCADE ON UPDATE RESTRICT" +
                ");");
    }
}
