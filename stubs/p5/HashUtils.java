// Stands in for R8's outlined data class helpers under the name p5.HashUtils:
// combine(v, h, 31) = (h + v.hashCode()) * 31 for an Int property v; startToString begins a
// toString with the first two Int properties.
package p5;

public final class HashUtils {
    private HashUtils() {
    }

    public static int combine(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }

    public static StringBuilder startToString(int first, int second, String prefix, String label, String nextLabel) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(first);
        builder.append(label);
        builder.append(second);
        builder.append(nextLabel);
        return builder;
    }
}
