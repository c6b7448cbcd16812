// Stands in for R8's outlined pieces of a Kotlin data class toString (app.text.Strings):
// startBuilder = new StringBuilder(prefix) + value + label; endBuilder = sb + value + suffix.
package app.text;

public final class Strings {
    private Strings() {
    }

    public static StringBuilder startBuilder(String prefix, long value, String label) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(value);
        builder.append(label);
        return builder;
    }

    public static String endBuilder(StringBuilder builder, String value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
