/*
 * Opens the app's SQLite file through a single process-wide helper and builds every table group
 * the first time the file is created. It turns on foreign key enforcement on each writable open
 * and migrates older files to version 6. onCreate calls each schema class's create method in a
 * fixed group order. onUpgrade runs cumulative blocks, one per version step: a version 1 file gets
 * every block in order, while a version 5 file gets only the last.
 */
package app.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import statsschema.DrawPrizeTable;
import statsschema.StatsTable;
import coreschema.DrawTable;
import coreschema.GameTable;
import coreschema.LotteryTable;
import coreschema.ResultTable;
import syncschema.SyncTable;
import jackpotschema.DrawQuery;
import jackpotschema.JackpotStatTable;
import jackpotschema.JackpotTable;
import ticketschema.ResultQuery;
import ticketschema.TicketDrawTable;
import ticketschema.TicketGridTable;
import ticketschema.TicketNumberTable;
import ticketschema.TicketOptionTable;
import ticketschema.TicketPrizeTable;
import ticketschema.TicketTable;
import drawschema.DrawIndexTable;
import drawschema.DrawViewTable;

public class LotteryDatabase extends SQLiteOpenHelper {

    /**
     * Raising this value makes the helper call onUpgrade for files saved at a lower version; the
     * highest block there brings a file to 6.
     */
    static final int VERSION = 6;
    private static LotteryDatabase instance;

    private LotteryDatabase(Context context) {
        // lottery.db is appended to the package name with no separator, so a package a.b gives the
        // file name a.blottery.db.
        super(context, context.getPackageName() + "lottery.db", null, VERSION);
    }

    public static synchronized LotteryDatabase getInstance(Context context) {
        if (instance == null) {
            // Keeping the application context means the singleton does not hold on to an activity
            // or another short-lived context.
            instance = new LotteryDatabase(context.getApplicationContext());
        }
        return instance;
    }

    private void createCoreTables(SQLiteDatabase db) {
        ResultTable.create(db);
        LotteryTable.create(db);
        DrawTable.create(db);
        GameTable.create(db);
        StatsTable.create(db);
        DrawPrizeTable.create(db);
    }

    private void createJackpotTables(SQLiteDatabase db) {
        DrawQuery.create(db);
        JackpotTable.create(db);
        JackpotStatTable.create(db);
    }

    private void createTicketTables(SQLiteDatabase db) {
        ResultQuery.create(db);
        TicketDrawTable.create(db);
        TicketPrizeTable.create(db);
        TicketTable.create(db);
        TicketGridTable.create(db);
        TicketNumberTable.create(db);
        TicketOptionTable.create(db);
    }


    private void createDrawTables(SQLiteDatabase db) {
        DrawIndexTable.create(db);
        DrawViewTable.create(db);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        createCoreTables(db);
        SyncTable.create(db);
        createTicketTables(db);
        createDrawTables(db);
        createJackpotTables(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Foreign key enforcement is a per-connection SQLite setting that starts off, so it is set
        // again on every open. The ON DELETE CASCADE clauses below act only while it is on.
        if (!db.isReadOnly()) {
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    @SuppressLint("SQLiteString")
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The blocks test only a lower bound, so they accumulate; for example, a version 3 file
        // runs the blocks for 4, 5 and 6.
        if (oldVersion < 2) {
            // The three-column primary key lets one grid hold several values under the same option
            // name. Rows are deleted along with their grid.
            db.execSQL("CREATE TABLE grid_option (" +
                    "grid_id INTEGER NOT NULL, " +
                    "name TEXT NOT NULL, " +
                    "value TEXT DEFAULT '', " +
                    "PRIMARY KEY (grid_id,name,value)," +
                    "FOREIGN KEY(grid_id) REFERENCES ticket_grid(grid_id) " +
                    "ON DELETE CASCADE ON UPDATE RESTRICT" +
                    ");");
            // The UNIQUE triple stops the same additional game value from being stored twice for
            // one draw.
            db.execSQL("CREATE TABLE additional_game (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "draw_id INTEGER NOT NULL, " +
                    "additional_game_code STRING NOT NULL, " +
                    "value TEXT NOT NULL, " +
                    " UNIQUE(additional_game_code, value, draw_id)," +
                    "FOREIGN KEY(draw_id) REFERENCES draw(_id) " +
                    "ON DELETE CASCADE ON UPDATE RESTRICT" +
                    ");");
            // Rows are keyed by game and rank, so each additional game holds at most one amount
            // per rank. nb_winner falls back to -1 when no count is given.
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
        if (oldVersion < 3) {
            // Follows the same layout as grid_option, but each row belongs to a ticket and is
            // deleted with it.
            db.execSQL("CREATE TABLE ticket_option (" +
                    "ticket_id INTEGER NOT NULL, " +
                    "name TEXT NOT NULL, " +
                    "value TEXT DEFAULT '', " +
                    "PRIMARY KEY (ticket_id,name,value)," +
                    "FOREIGN KEY(ticket_id) REFERENCES ticket(_id) " +
                    "ON DELETE CASCADE ON UPDATE RESTRICT" +
                    ");");
        }
        if (oldVersion < 4) {
            // ADD COLUMN fills rows that already exist with the default, so existing draws read as
            // draw_complete 1.
            db.execSQL("ALTER TABLE draw ADD COLUMN draw_complete INTEGER DEFAULT 1");
        }
        if (oldVersion < 5) {
            // UNIQUE (lottery_id) keeps one stats row per lottery. stats_jackpot and stats_number
            // reference that row and are deleted with it.
            db.execSQL("CREATE TABLE stats (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "lottery_id INTEGER NOT NULL, " +
                    "stats_from INTEGER NOT NULL, " +
                    "processed_count INTEGER NOT NULL DEFAULT 0, " +
                    "last_update_stats INTEGER NOT NULL, " +
                    "last_update_local INTEGER NOT NULL, " +
                    "UNIQUE (lottery_id)" +
                    ");");
            db.execSQL("CREATE TABLE stats_jackpot (" +
                    "stat_id INTEGER NOT NULL, " +
                    "date INTEGER NOT NULL, " +
                    "amount INTEGER NOT NULL, " +
                    "location TEXT NOT NULL DEFAULT '', " +
                    "PRIMARY KEY (stat_id,date,amount)," +
                    "FOREIGN KEY(stat_id) REFERENCES stats(_id) " +
                    "ON DELETE CASCADE ON UPDATE RESTRICT" +
                    ");");
            // The key covers stat, number_type and number, so each number is counted once per
            // type.
            db.execSQL("CREATE TABLE stats_number (" +
                    "stat_id INTEGER NOT NULL, " +
                    "number_type INTEGER NOT NULL, " +
                    "number INTEGER NOT NULL, " +
                    "seen_count INTEGER NOT NULL, " +
                    "last_seen INTEGER NOT NULL, " +
                    "PRIMARY KEY (stat_id,number_type,number)," +
                    "FOREIGN KEY(stat_id) REFERENCES stats(_id) " +
                    "ON DELETE CASCADE ON UPDATE RESTRICT" +
                    ");");
        }
        if (oldVersion < 6) {
            // Rows that already exist get NULL in the new column.
            db.execSQL("ALTER TABLE draw_prize_breakdown ADD COLUMN nb_winner_country INTEGER DEFAULT NULL");
        }
    }
}
