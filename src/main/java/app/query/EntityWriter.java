/*
 * Writes one entity per call: it borrows an insert statement from the base class, lets the
 * subclass bind the entity's values, then executes the statement.
 */
package app.query;

import androidx.room.RoomDatabase;

import sql.InsertStatement;

public abstract class EntityWriter<T> extends SharedWriterBase {
    public EntityWriter(RoomDatabase database) {
        super(database);
    }

    protected abstract void bind(InsertStatement insertStatement, T t);

    public final void write(T t) {
        InsertStatement statement = acquire();
        try {
            bind(statement, t);
            statement.execute();
        } finally {
            // This runs in a finally block, so the statement is returned even when binding or
            // execution throws.
            release(statement);
        }
    }
}
