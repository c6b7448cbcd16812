// Stands in for kotlin.comparisons.ComparisonsKt (R8 name F_2 in app.finddevice.util): z = compareValues.
package app.finddevice.util;

public final class F_2 {
    private F_2() {
    }

    public static <T extends Comparable<?>> int z(T first, T second) {
        return kotlin.comparisons.ComparisonsKt.compareValues(first, second);
    }
}
