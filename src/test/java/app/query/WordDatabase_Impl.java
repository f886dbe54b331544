/*
 * Builds WordDatabase's open helper by hand: version 1, whose create step makes the word table
 * with a required text column and an optional integer weight.
 */
package app.query;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * What Room's compiler would generate for WordDatabase: one table, word.
 */
public class WordDatabase_Impl extends WordDatabase {
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(new SupportSQLiteOpenHelper.Callback(1) {
                    @Override
                    public void onCreate(SupportSQLiteDatabase db) {
                        db.execSQL("CREATE TABLE word (text TEXT NOT NULL, weight INTEGER)");
                    }

                    @Override
                    public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                }).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Room tracks changes only for the word table.
        return new InvalidationTracker(this, "word");
    }

    /**
     * Does nothing, so tables are emptied only by closing the in-memory database.
     */
    @Override
    public void clearAllTables() {
    }
}
