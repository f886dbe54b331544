/*
 * Recycles parameterized SQL queries through a static pool keyed by capacity, guarded by
 * synchronizing on the pool itself. obtain hands out the smallest pooled instance that fits the
 * argument count, or creates one. Callers record each argument through the ArgBinder methods, and
 * bindTo replays the recorded arguments onto a real binder. returnToPool puts the instance back
 * and trims the pool.
 */
package app.query;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import sql.ArgBinder;
import sql.SqlQuery;

public class PooledQuery implements SqlQuery, ArgBinder {
    /**
     * put replaces any entry with the same key, so the pool holds at most one instance per
     * capacity.
     */
    static final TreeMap<Integer, PooledQuery> POOL = new TreeMap<>();
    final double[] doubleArgs;
    final String[] stringArgs;
    final byte[][] blobArgs;
    final int capacity;
    /**
     * Per-slot type code written by the bind methods and read by bindTo: 1 null, 2 long, 3 double,
     * 4 string, 5 blob.
     */
    private final int[] bindTypes;
    final long[] longArgs;
    private volatile String sql;
    int argCount;

    private PooledQuery(int capacity) {
        this.capacity = capacity;
        // The arrays are one slot longer than capacity because bindTo counts arguments from 1, so
        // index 0 is never read there.
        int n = capacity + 1;
        this.bindTypes = new int[n];
        this.longArgs  = new long[n];
        this.doubleArgs = new double[n];
        this.stringArgs = new String[n];
        this.blobArgs = new byte[n][];
    }

    public static PooledQuery obtain(String sql, int argCount) {
        synchronized (POOL) {
            // ceilingEntry picks the smallest pooled capacity at or above argCount; for example,
            // with capacities 3 and 8 pooled, a request for 5 gets the 8.
            Map.Entry<Integer, PooledQuery> e = POOL.ceilingEntry(argCount);
            if (e != null) {
                POOL.remove(e.getKey());
                PooledQuery q = e.getValue();
                q.setArgs(sql, argCount);
                return q;
            }
        }

        // A new instance is built outside the lock, with a capacity exactly equal to argCount.
        PooledQuery q = new PooledQuery(argCount);
        q.setArgs(sql, argCount);
        return q;
    }

    private static void trimPool() {
        // Once the pool holds more than 15 entries, the largest capacities are dropped until 10
        // remain; for example, 16 entries lose their 6 biggest.
        if (POOL.size() > 15) {
            int toRemove = POOL.size() - 10;
            Iterator<Integer> it = POOL.descendingKeySet().iterator();
            while (toRemove-- > 0) {
                it.next();
                it.remove();
            }
        }
    }

    public void returnToPool() {
        synchronized (POOL) {
            POOL.put(capacity, this);
            trimPool();
        }
    }

    @Override
    public void close() {
    }

    @Override
    public String getSql() { return sql; }

    @Override
    public void bindTo(ArgBinder binder) {
        for (int i = 1; i <= argCount; i++) {
            switch (bindTypes[i]) {
                case 1: binder.bindNull(i); break;
                case 2: binder.bindLong(i, longArgs[i]); break;
                case 3: binder.bindDouble(i, doubleArgs[i]); break;
                case 4: binder.bindString(i, stringArgs[i]); break;
                case 5: binder.bindBlob(i, blobArgs[i]); break;
            }
        }
    }

    void setArgs(String sql, int argCount) {
        this.sql = sql;
        this.argCount = argCount;
    }

    @Override public void bindNull(int i)                          { bindTypes[i] = 1; }
    @Override public void bindLong(int i, long v)                  { bindTypes[i] = 2; longArgs[i] = v; }
    @Override public void bindDouble(int i, double v)              { bindTypes[i] = 3; doubleArgs[i] = v; }
    @Override public void bindString(int i, String v)              { bindTypes[i] = 4; stringArgs[i] = v; }
    @Override public void bindBlob(int i, byte[] v)                { bindTypes[i] = 5; blobArgs[i] = v; }
}
