package coreschema;

import android.database.sqlite.SQLiteDatabase;

/**
 * The drawn numbers of a draw: number_type is the ticket.Draw value (0 the six numbers, 1 the
 * Superzahl).
 */
public class ResultTable {

    public static void create(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE draw_result (" +
                "draw_id INTEGER NOT NULL, " +
                "number_type INTEGER NOT NULL, " +
                "number INTEGER NOT NULL, " +
                "PRIMARY KEY (draw_id,number_type,number)," +
                "FOREIGN KEY(draw_id) REFERENCES draw(_id) " +
                "ON DELETE CASCADE ON UPDATE RESTRICT" +
                ");");
    }
}
