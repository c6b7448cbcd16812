// Stands for kotlin.text.StringsKt (the StringsKt__StringsKt part) under its obfuscated name:
// z0 = split(delimiters), G0 = trim, e0 = contains(other, ignoreCase), f0 = contains(char),
// F0 = substringBefore, m0 = indexOf(char) with defaults (mask bit 4: not ignoring case),
// v0 = removeSuffix, u0 = removePrefix, E0 = substringBefore(char), B0 = substringAfter (with the
// text when the delimiter is missing), y0 = split(delimiters).
package p6;

import java.util.List;

import kotlin.text.StringsKt;

public final class j_2 {
    private j_2() {
    }

    public static CharSequence G0(String text) {
        return StringsKt.trim((CharSequence) text);
    }

    public static boolean e0(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    public static boolean f0(CharSequence text, char c) {
        return StringsKt.contains(text, c, false);
    }

    public static int m0(CharSequence text, char c, int startIndex, int mask) {
        return StringsKt.indexOf(text, c, startIndex, false);
    }

    public static List<String> z0(CharSequence text, char[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    public static String F0(String text, String delimiter) {
        return StringsKt.substringBefore(text, delimiter, text);
    }

    public static String v0(String text, CharSequence suffix) {
        return StringsKt.removeSuffix(text, suffix);
    }

    public static String u0(String text, CharSequence prefix) {
        return StringsKt.removePrefix(text, prefix);
    }

    public static String E0(String text, char delimiter) {
        return StringsKt.substringBefore(text, delimiter, text);
    }

    public static String B0(String text, String delimiter, String missingDelimiterValue) {
        return StringsKt.substringAfter(text, delimiter, missingDelimiterValue);
    }

    public static List<String> y0(CharSequence text, String[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }
}
