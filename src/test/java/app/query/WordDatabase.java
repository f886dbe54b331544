package app.query;

import androidx.room.RoomDatabase;

/**
 * A database with one table, word (WordDatabase_Impl), for the writer tests.
 */
public abstract class WordDatabase extends RoomDatabase {
}
