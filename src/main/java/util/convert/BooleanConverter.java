/*
 * Maps booleans to 1L or 0L, and any nonzero int back to true.
 */
package util.convert;

public final class BooleanConverter {

    public static long toLong(boolean value) {
        return (value ? 1L : 0L);
    }

    public static boolean toBoolean(int value) {
        return value != 0;
    }

}
