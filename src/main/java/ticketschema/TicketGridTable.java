package ticketschema;

import android.database.sqlite.SQLiteDatabase;

/**
 * The grids of a ticket, in the order of their ids.
 */
public class TicketGridTable {

    public static void create(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE ticket_grid (" +
                "grid_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "ticket_id INTEGER NOT NULL, " +
                "FOREIGN KEY(ticket_id) REFERENCES ticket(_id) " +
                "ON DELETE CASCADE ON UPDATE RESTRICT" +
                ");");
    }
}
