// Stands in for kotlin.text.StringsKt (util.text.StringUtils): isBlank = CharSequence.isBlank(),
// split = split(delimiters) (case-sensitive, no limit).
package util.text;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isBlank(CharSequence value) {
        return kotlin.text.StringsKt.isBlank(value);
    }

    public static java.util.List<String> split(CharSequence value, String[] delimiters) {
        return kotlin.text.StringsKt.split(value, delimiters, false, 0);
    }
}
