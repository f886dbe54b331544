package sql;

/**
 * A SQL query with its arguments, which it binds onto a statement.
 */
public interface SqlQuery {

    String getSql();

    void bindTo(ArgBinder binder);
}
