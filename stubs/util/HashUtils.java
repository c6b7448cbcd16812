// Stands in for R8's outlined data-class helpers (util.HashUtils): hash steps and toString tails.
package util;

public final class HashUtils {
    private HashUtils() {
    }

    // (hash + Float.hashCode(value)) * multiplier
    public static int combineHash(float value, int hash, int multiplier) {
        return (hash + Float.hashCode(value)) * multiplier;
    }

    public static String appendLongWithSuffix(long value, String suffix, StringBuilder builder) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
