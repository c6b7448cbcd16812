// Stands for R8's string-concatenation outline under the readable name text.JsFormatter:
// append(a, b) = a + b.
package text;

public final class JsFormatter {
    private JsFormatter() {
    }

    public static String append(String value, String suffix) {
        return value + suffix;
    }

    /** appendAndBuild = builder + value + suffix, as a string. */
    public static String appendAndBuild(StringBuilder builder, String value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
