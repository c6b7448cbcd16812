// Stands in for R8's outlined step of a Kotlin data class hashCode (app.map.StringHash):
// combineString(h, s, 31) = (h + s.hashCode()) * 31.
package app.map;

public final class StringHash {
    private StringHash() {
    }

    public static int combineString(int hash, String value, int multiplier) {
        return (hash + value.hashCode()) * multiplier;
    }
}
