// Stands for kotlin.comparisons.NaturalOrderComparator (R8 name N4.a_2): d = its instance, the
// natural order.
package N4;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class a_2 {
    public static final Comparator d = ComparisonsKt.naturalOrder();

    private a_2() {
    }
}
