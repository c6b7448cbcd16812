// Stands for kotlin.text.StringsKt under an invented readable name (util.text.StringHelper):
// trimIndent.
package util.text;

import kotlin.text.StringsKt;

public final class StringHelper {
    private StringHelper() {
    }

    public static String trimIndent(String value) {
        return StringsKt.trimIndent(value);
    }
}
