// Stands for kotlin.text.StringsKt (the StringsKt__StringNumberConversionsKt part) under its
// obfuscated name: c0 = toIntOrNull; a0 = replace (case kept).
package p6;

import kotlin.text.StringsKt;

public final class q_2 {
    private q_2() {
    }

    public static Integer c0(String text) {
        return StringsKt.toIntOrNull(text);
    }

    public static String a0(String text, String oldValue, String newValue) {
        return StringsKt.replace(text, oldValue, newValue, false);
    }
}
