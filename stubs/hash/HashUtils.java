// Stands in for R8's outlined step of a Kotlin data class hashCode (hash.HashUtils):
// combineLong(h, 31, v) = (h + v.hashCode()) * 31 for a Long property v.
package hash;

public final class HashUtils {
    private HashUtils() {
    }

    public static int combineLong(int hash, int multiplier, long value) {
        return (hash + Long.hashCode(value)) * multiplier;
    }
}
