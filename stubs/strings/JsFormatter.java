// Stands in for R8's string-building outline (strings.JsFormatter): appendAndBuild = sb + value +
// suffix.
package strings;

public final class JsFormatter {
    private JsFormatter() {
    }

    public static String appendAndBuild(StringBuilder builder, String value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
