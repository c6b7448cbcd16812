// Stands in for R8's outlined step of a Kotlin data class hashCode (hashing.HashUtils):
// hashLong(h, 31, v) = (h + v.hashCode()) * 31.
package hashing;

public final class HashUtils {
    private HashUtils() {
    }

    public static int hashLong(int hash, int multiplier, long value) {
        return (hash + Long.hashCode(value)) * multiplier;
    }
}
