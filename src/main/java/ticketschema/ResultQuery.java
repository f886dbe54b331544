/*
 * Creates the grid_option table of name/value pairs per grid.
 */
package ticketschema;

import android.database.sqlite.SQLiteDatabase;

/**
 * The options of a grid, as the version-2 upgrade creates them.
 */
public class ResultQuery {

    public static void create(SQLiteDatabase db) {
        // value, default '', is in the key, so a name may repeat with other values; rows cascade
        // away with their ticket_grid row.
        db.execSQL("CREATE TABLE grid_option (" +
                "grid_id INTEGER NOT NULL, " +
                "name TEXT NOT NULL, " +
                "value TEXT DEFAULT '', " +
                "PRIMARY KEY (grid_id,name,value)," +
                "FOREIGN KEY(grid_id) REFERENCES ticket_grid(grid_id) " +
                "ON DELETE CASCADE ON UPDATE RESTRICT" +
                ");");
    }
}
