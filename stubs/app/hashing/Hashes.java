// Stands in for R8's outlined steps of a Kotlin data class hashCode (app.hashing.Hashes):
// mixLong / mixBoolean(h, 31, v) = (h + v.hashCode()) * 31.
package app.hashing;

public final class Hashes {
    private Hashes() {
    }

    public static int mixLong(int hash, int multiplier, long value) {
        return (hash + Long.hashCode(value)) * multiplier;
    }

    public static int mixBoolean(int hash, int multiplier, boolean value) {
        return (hash + Boolean.hashCode(value)) * multiplier;
    }
}
