// Stands in for R8's outlined steps of a Kotlin data class hashCode (app.util.HashUtils):
// hashLong(h, 31, v), hashInt(v, h, 31), hashBoolean(h, 31, v) = (h + v.hashCode()) * 31.
package app.util;

public final class HashUtils {
    private HashUtils() {
    }

    public static int hashLong(int hash, int multiplier, long value) {
        return (hash + Long.hashCode(value)) * multiplier;
    }

    public static int hashInt(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }

    public static int hashBoolean(int hash, int multiplier, boolean value) {
        return (hash + Boolean.hashCode(value)) * multiplier;
    }
}
