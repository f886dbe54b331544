/*
 * Checks two database writers against a real SQLite table held by an in-memory Room database.
 * EntityWriter binds each entity into its insert statement and runs it, and the word helper reads
 * the rows back in insertion order. PooledQuery keeps bound arguments and replays them onto a
 * statement taken from a SharedWriterBase. Once returned to its pool, that same query object is
 * handed out again.
 */
package app.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.database.Cursor;

import androidx.room.Room;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sql.InsertStatement;

/**
 * EntityWriter and PooledQuery on a real SQLite database held by a Room database.
 */
@RunWith(RobolectricTestRunner.class)
public class EntityWriterTest {

    /**
     * Room refuses queries on the main thread unless allowMainThreadQueries is set, and these
     * tests run there.
     */
    private final WordDatabase database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), WordDatabase.class)
            .allowMainThreadQueries().build();

    @After
    public void close() {
        database.close();
    }

    private String words() {
        StringBuilder words = new StringBuilder();
        try (Cursor cursor = database.query("SELECT text, weight FROM word ORDER BY rowid", null)) {
            while (cursor.moveToNext()) {
                // A null weight prints the text alone, so "sechs" and "Superzahl:7" can sit in the
                // same expected string.
                words.append(cursor.getString(0)).append(cursor.isNull(1) ? "" : ":" + cursor.getLong(1)).append(' ');
            }
        }
        return words.toString().trim();
    }

    @Test
    public void entityWriterInsertsEachEntity() {
        EntityWriter<String> writer = new EntityWriter<String>(database) {
            @Override
            protected String createQuery() {
                return "INSERT INTO word (text) VALUES (?)";
            }

            @Override
            protected void bind(InsertStatement statement, String word) {
                // SQLite numbers its parameters from 1.
                statement.bindString(1, word);
            }
        };
        writer.write("sechs");
        writer.write("aus");
        writer.write("49");
        assertEquals("sechs aus 49", words());
    }

    @Test
    public void pooledQueryReplaysItsArgumentsAndIsReused() {
        PooledQuery query = PooledQuery.obtain("INSERT INTO word (text, weight) VALUES (?, ?)", 2);
        query.bindString(1, "Superzahl");
        query.bindLong(2, 7);
        SharedWriterBase writer = new SharedWriterBase(database) {
            @Override
            protected String createQuery() {
                return query.getSql();
            }
        };
        // The statement is acquired, filled from the query, run and released in that order;
        // release hands it back to the writer.
        InsertStatement statement = writer.acquire();
        query.bindTo(statement);
        statement.execute();
        writer.release(statement);
        assertEquals("Superzahl:7", words());

        query.returnToPool();
        // Returning to the pool hands back the same object even for other SQL, so a returned query
        // must not be used again.
        assertSame(query, PooledQuery.obtain("SELECT 1", 1));
    }
}
