/*
 * Creates the ticket_number table: one row per number of a grid, removed with its grid by the
 * cascade.
 */
package ticketschema;

import android.database.sqlite.SQLiteDatabase;

/**
 * The numbers of a grid: number_type is the ticket.Draw value.
 */
public class TicketNumberTable {

    public static void create(SQLiteDatabase db) {
        // The key lets a value appear once per number_type in a grid.
        db.execSQL("CREATE TABLE ticket_number (" +
                "grid_id INTEGER NOT NULL, " +
                "number_type INTEGER NOT NULL, " +
                "number INTEGER NOT NULL, " +
                "PRIMARY KEY (grid_id,number_type,number)," +
                "FOREIGN KEY(grid_id) REFERENCES ticket_grid(grid_id) " +
                "ON DELETE CASCADE ON UPDATE RESTRICT" +
                ");");
    }
}
