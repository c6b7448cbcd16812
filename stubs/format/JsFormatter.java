// Stands in for an R8 string-building outline (format.JsFormatter), called under two names:
// append and closeWith = sb + value + suffix.
package format;

public final class JsFormatter {
    private JsFormatter() {
    }

    public static String append(StringBuilder builder, String value, String suffix) {
        return closeWith(builder, value, suffix);
    }

    public static String closeWith(StringBuilder builder, String value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
