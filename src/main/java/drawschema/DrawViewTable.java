package drawschema;

import android.database.sqlite.SQLiteDatabase;

/**
 * The prize tiers of a draw's side games, shown in the draw view, as the version-2 upgrade
 * creates them.
 */
public class DrawViewTable {

    public static void create(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE additional_game_prize_breakdown (" +
                "additional_game_id INTEGER NOT NULL, " +
                "rank INTEGER NOT NULL, " +
                "amount INTEGER NOT NULL, " +
                "nb_winner INTEGER NOT NULL DEFAULT -1, " +
                "PRIMARY KEY (additional_game_id,rank)," +
                "FOREIGN KEY(additional_game_id) REFERENCES additional_game(_id) " +
                "ON DELETE CASCADE ON UPDATE RESTRICT" +
                ");");
    }
}
