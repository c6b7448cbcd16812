// Stands in for R8's outlined steps of a Kotlin data class hashCode (app.hashing.HashUtils):
// combineLong / combineBoolean(h, 31, v) and combineInt(v, h, 31) = (h + v.hashCode()) * 31.
package app.hashing;

public final class HashUtils {
    private HashUtils() {
    }

    public static int combineLong(int hash, int multiplier, long value) {
        return (hash + Long.hashCode(value)) * multiplier;
    }

    public static int combineInt(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }

    public static int combineBoolean(int hash, int multiplier, boolean value) {
        return (hash + Boolean.hashCode(value)) * multiplier;
    }
}
