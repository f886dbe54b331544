/*
 * Lends one compiled insert statement of a Room database to one user at a time. Any caller that
 * comes while it is lent gets a separately compiled statement. Callers acquire, bind and execute,
 * then release the same statement; only the shared instance frees the slot. compile wraps each
 * SupportSQLiteStatement, built from the subclass's createQuery, in an InsertStatement.
 */
package app.query;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.atomic.AtomicBoolean;

import sql.InsertStatement;

/**
 * One compiled statement of a database, shared by its writes: acquire hands it out (a new one
 * while it is in use), release gives it back.
 */
public abstract class SharedWriterBase {
    private final RoomDatabase database;
    private final AtomicBoolean inUse = new AtomicBoolean(false);
    private volatile InsertStatement statement;

    public SharedWriterBase(RoomDatabase database) {
        this.database = database;
    }

    protected abstract String createQuery();

    public InsertStatement acquire() {
        // compareAndSet lets exactly one caller take the shared statement, compiled lazily on
        // first use; if A holds it and B acquires, B gets a fresh compile, and after A releases
        // the next caller gets the shared one again.
        if (inUse.compareAndSet(false, true)) {
            if (statement == null) {
                statement = compile();
            }
            return statement;
        }
        return compile();
    }

    public void release(InsertStatement released) {
        // Compared by identity, so releasing a separately compiled statement leaves the flag as it
        // is.
        if (released == statement) {
            inUse.set(false);
        }
    }

    private InsertStatement compile() {
        final SupportSQLiteStatement compiled = database.compileStatement(createQuery());
        return new InsertStatement() {
            @Override
            public void execute() {
                compiled.executeInsert();
            }

            @Override
            public void bindNull(int index) {
                compiled.bindNull(index);
            }

            @Override
            public void bindLong(int index, long value) {
                compiled.bindLong(index, value);
            }

            @Override
            public void bindDouble(int index, double value) {
                compiled.bindDouble(index, value);
            }

            @Override
            public void bindString(int index, String value) {
                compiled.bindString(index, value);
            }

            @Override
            public void bindBlob(int index, byte[] value) {
                compiled.bindBlob(index, value);
            }

            @Override
            public void close() {
                // Any failure of close, including the checked exception Closeable declares,
                // becomes an unchecked IllegalStateException.
                try {
                    compiled.close();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }
}
