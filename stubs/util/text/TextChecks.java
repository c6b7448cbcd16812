// Stands for kotlin.text.StringsKt under an invented readable name (util.text.TextChecks):
// startsWith(prefix) (case-sensitive).
package util.text;

import kotlin.text.StringsKt;

public final class TextChecks {
    private TextChecks() {
    }

    public static boolean startsWith(String value, String prefix) {
        return StringsKt.startsWith(value, prefix, false);
    }
}
