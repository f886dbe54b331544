/*
 * Creates the ticket_option table of name/value pairs per ticket.
 */
package ticketschema;

import android.database.sqlite.SQLiteDatabase;

/**
 * The options of a ticket, as the version-3 upgrade creates them.
 */
public class TicketOptionTable {

    public static void create(SQLiteDatabase db) {
        // value, default '', is in the key, so a name may repeat with other values; rows cascade
        // away with their ticket.
        db.execSQL("CREATE TABLE ticket_option (" +
                "ticket_id INTEGER NOT NULL, " +
                "name TEXT NOT NULL, " +
                "value TEXT DEFAULT '', " +
                "PRIMARY KEY (ticket_id,name,value)," +
                "FOREIGN KEY(ticket_id) REFERENCES ticket(_id) " +
                "ON DELETE CASCADE ON UPDATE RESTRICT" +
                ");");
    }
}
