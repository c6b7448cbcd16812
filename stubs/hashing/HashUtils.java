// Stands in for R8's outlined step of a Kotlin data class hashCode (hashing.HashUtils):
// hashLong(h, 31, v) = (h + v.hashCode()) * 31.
package hashing;

public final class HashUtils {
    private HashUtils() {
    }

    public static int hashLong(int hash, int multiplier, long value) {
        return (hash + Long.hashCode(value)) * multiplier;
    }

    // hashWithInt(v, h, 31) = (h + v) * 31.
    public static int hashWithInt(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }

    // hashWithBoolean(h, 31, b) = (h + b.hashCode()) * 31.
    public static int hashWithBoolean(int hash, int multiplier, boolean value) {
        return (hash + Boolean.hashCode(value)) * multiplier;
    }
}
