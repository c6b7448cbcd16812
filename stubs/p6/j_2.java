// Stands for kotlin.text.StringsKt (the StringsKt__StringsKt part) under its obfuscated name:
// z0 = split(delimiters), e0 = contains(other, ignoreCase).
// z0 = split(delimiters), e0 = contains, F0 = substringBefore.
package p6;

import java.util.List;

import kotlin.text.StringsKt;

public final class j_2 {
    private j_2() {
    }

    public static List<String> z0(CharSequence text, char[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    public static boolean e0(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    public static String F0(String text, String delimiter) {
        return StringsKt.substringBefore(text, delimiter, text);
    }
}
