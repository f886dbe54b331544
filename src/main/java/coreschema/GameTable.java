package coreschema;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;

/**
 * The side games of a draw (Spiel 77, Super 6) with their winning number, as the version-2
 * upgrade creates them.
 */
public class GameTable {

    @SuppressLint("SQLiteString")
    public static void create(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE additional_game (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "draw_id INTEGER NOT NULL, " +
                "additional_game_code STRING NOT NULL, " +
                "value TEXT NOT NULL, " +
                " UNIQUE(additional_game_code, value, draw_id)," +
                "FOREIGN KEY(draw_id) REFERENCES draw(_id) " +
                "ON DELETE CASCADE ON UPDATE RESTRICT" +
                ");");
    }
}
