package drawschema;

import android.database.sqlite.SQLiteDatabase;

/**
 * One draw per lottery and date; also serves the lookups of a lottery's draws by date.
 */
public class DrawIndexTable {

    public static void create(SQLiteDatabase db) {
        db.execSQL("CREATE UNIQUE INDEX draw_lottery_date ON draw (lottery_id,draw_date);");
    }
}
