package statsschema;

import android.database.sqlite.SQLiteDatabase;

/**
 * The prize ranks of a draw: amount in cents, winner counts -1 when unknown. nb_winner_country
 * comes last, where the version-6 upgrade adds it.
 */
public class DrawPrizeTable {

    public static void create(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE draw_prize_breakdown (" +
                "draw_id INTEGER NOT NULL, " +
                "rank INTEGER NOT NULL, " +
                "amount INTEGER NOT NULL, " +
                "nb_winner INTEGER NOT NULL DEFAULT -1, " +
                "nb_winner_country INTEGER DEFAULT NULL, " +
                "PRIMARY KEY (draw_id,rank)," +
                "FOREIGN KEY(draw_id) REFERENCES draw(_id) " +
                "ON DELETE CASCADE ON UPDATE RESTRICT" +
                ");");
    }
}
