package sql;

/**
 * A compiled write statement: bind its arguments, then execute it.
 */
public interface InsertStatement extends ArgBinder {

    void execute();
}
