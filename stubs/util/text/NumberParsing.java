// Stands for kotlin.text.StringsKt under an invented readable name (util.text.NumberParsing):
// toDoubleOrNull.
package util.text;

import kotlin.text.StringsKt;

public final class NumberParsing {
    private NumberParsing() {
    }

    public static Double toDoubleOrNull(String value) {
        return StringsKt.toDoubleOrNull(value);
    }
}
