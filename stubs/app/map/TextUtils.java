// Stands in for R8's outlined end of a data class toString (app.map.TextUtils): build appends the
// last value and the closing text and returns the string.
package app.map;

public final class TextUtils {
    private TextUtils() {
    }

    public static String build(StringBuilder builder, int value, String end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }
}
