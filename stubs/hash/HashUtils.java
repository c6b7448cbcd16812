// Stands in for R8's outlined step of a Kotlin data class hashCode (hash.HashUtils):
// combineLong(h, 31, v), combineInt(v, h, 31), combineBoolean(h, 31, v) = (h + v.hashCode()) * 31.
package hash;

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
