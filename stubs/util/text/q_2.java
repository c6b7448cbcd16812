// Stands for kotlin.text.StringsKt (the StringsKt__StringsJVMKt part) under its obfuscated name
// util.text.q_2: b0 = startsWith, V = endsWith.
package util.text;

import kotlin.text.StringsKt;

public final class q_2 {
    private q_2() {
    }

    public static boolean b0(String text, String prefix) {
        return StringsKt.startsWith(text, prefix, false);
    }

    public static boolean V(String text, String suffix) {
        return StringsKt.endsWith(text, suffix, false);
    }
}
