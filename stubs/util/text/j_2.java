// Stands for kotlin.text.StringsKt (the StringsKt__StringsKt part) under its obfuscated name
// util.text.j_2: e0 = contains(other, ignoreCase).
package util.text;

import kotlin.text.StringsKt;

public final class j_2 {
    private j_2() {
    }

    public static boolean e0(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }
}
