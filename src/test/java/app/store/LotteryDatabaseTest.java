/*
 * Checks that a freshly built LotteryDatabase and one upgraded from version 1 end with the same
 * schema. The schema helper turns each table into its column and foreign-key rows, and each other
 * object into just its type, keyed by name in sorted order. The version-1 file is written at the
 * path the shared instance opens, so getInstance upgrades that file rather than building anew.
 */
package app.store;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import coreschema.LotteryTable;
import coreschema.ResultTable;
import drawschema.DrawIndexTable;
import jackpotschema.JackpotTable;
import syncschema.SyncTable;
import ticketschema.TicketDrawTable;
import ticketschema.TicketGridTable;
import ticketschema.TicketNumberTable;
import ticketschema.TicketPrizeTable;
import ticketschema.TicketTable;

/**
 * The version-6 schema: built fresh, and reached by upgrading a version-1 database.
 */
@RunWith(RobolectricTestRunner.class)
public class LotteryDatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void freshAndUpgradedFromVersion1HaveTheSameFullSchema() throws Exception {
        Map<String, String> fresh = schema(TestDatabase.fresh());
        // The TreeMap sorts the names. android_metadata comes from Android, and sqlite_sequence
        // exists because draw uses AUTOINCREMENT.
        assertEquals(Arrays.asList("additional_game", "additional_game_prize_breakdown", "android_metadata", "draw",
                "draw_lottery_date", "draw_prize_breakdown", "draw_result", "grid_option", "jackpot", "lottery",
                "sqlite_sequence", "stats", "stats_jackpot", "stats_number", "sync", "ticket", "ticket_draw",
                "ticket_grid", "ticket_number", "ticket_option", "ticket_prize"), new ArrayList<>(fresh.keySet()));

        // Version 1: draw and draw_prize_breakdown without the columns of later versions, no table
        // that an upgrade step adds.
        TestDatabase.drop();
        // Opens the file directly, so the version-1 tables go into the very file getInstance will
        // open.
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(TestDatabase.NAME), null);
        v1.execSQL("CREATE TABLE draw (_id INTEGER PRIMARY KEY AUTOINCREMENT, lottery_id INTEGER NOT NULL, " +
                "draw_date INTEGER NOT NULL);");
        v1.execSQL("CREATE TABLE draw_prize_breakdown (draw_id INTEGER NOT NULL, rank INTEGER NOT NULL, " +
                "amount INTEGER NOT NULL, nb_winner INTEGER NOT NULL DEFAULT -1, PRIMARY KEY (draw_id,rank)," +
                "FOREIGN KEY(draw_id) REFERENCES draw(_id) ON DELETE CASCADE ON UPDATE RESTRICT);");
        // The tables that version 1 already had are made with their current create methods; only
        // draw and draw_prize_breakdown are spelled out in their older form.
        LotteryTable.create(v1);
        ResultTable.create(v1);
        SyncTable.create(v1);
        JackpotTable.create(v1);
        TicketTable.create(v1);
        TicketGridTable.create(v1);
        TicketNumberTable.create(v1);
        TicketDrawTable.create(v1);
        TicketPrizeTable.create(v1);
        DrawIndexTable.create(v1);
        // Version 1 makes the open helper run its upgrade steps up to the current version on the
        // next open.
        v1.setVersion(1);
        v1.close();

        assertEquals(fresh, schema(LotteryDatabase.getInstance(context).getWritableDatabase()));
    }

    /**
     * Each table, index and view by name, with a table's columns and foreign keys.
     */
    private static Map<String, String> schema(SQLiteDatabase db) {
        Map<String, String> schema = new TreeMap<>();
        // Indexes that SQLite makes itself for keys are left out. An index or view is compared
        // only by name and type, not by its definition.
        for (List<String> object : rows(db, "SELECT type, name FROM sqlite_master WHERE name NOT LIKE 'sqlite_autoindex%'")) {
            String name = object.get(1);
            schema.put(name, object.get(0).equals("table")
                    ? rows(db, "PRAGMA table_info(" + name + ")") + " " + rows(db, "PRAGMA foreign_key_list(" + name + ")")
                    : object.get(0));
        }
        return schema;
    }

    /**
     * Reads every column of every row as a string, so the column and key lists compare as text.
     */
    private static List<List<String>> rows(SQLiteDatabase db, String sql) {
        List<List<String>> rows = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                List<String> row = new ArrayList<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.add(cursor.getString(i));
                }
                rows.add(row);
            }
        }
        return rows;
    }
}
