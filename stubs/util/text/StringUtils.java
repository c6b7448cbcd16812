// Stands in for kotlin.text.StringsKt (util.text.StringUtils): isBlank = CharSequence.isBlank().
package util.text;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isBlank(CharSequence value) {
        return kotlin.text.StringsKt.isBlank(value);
    }
}
