// Stands in for an R8 string-building outline (format.JsFormatter): closeWith = sb + value + suffix.
package format;

public final class JsFormatter {
    private JsFormatter() {
    }

    public static String closeWith(StringBuilder builder, String value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
