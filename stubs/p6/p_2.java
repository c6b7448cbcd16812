// Stands for kotlin.text.StringsKt's number conversions (R8 name p6.p_2): U = toDoubleOrNull.
package p6;

import kotlin.text.StringsKt;

public final class p_2 {
    private p_2() {
    }

    public static Double U(String text) {
        return StringsKt.toDoubleOrNull(text);
    }
}
