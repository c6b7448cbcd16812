/*
 * Provides a shared table-cell body that makes no drawing call of its own; TableCellCache wraps
 * its INSTANCE.
 */
package app.ui2;

/** Empty table cell body that only skips when nothing changed. */
public final class SkippableTableCellContent implements Y4.o_2 {
    public static final SkippableTableCellContent INSTANCE = new SkippableTableCellContent();

    @Override
    public final Object h(Object receiver, Object composerArg, Object changed) {
        z.P_2 scope = (z.P_2) receiver;
        R.o_2 composer = (R.o_2) composerArg;
        int changedFlags = ((Number) changed).intValue();
        Z4.k.f(scope, "<this>");
        // composer.N is called only when changedFlags & 17 equals 16, as for 16 but not 17, and
        // composer.x() is true.
        if ((changedFlags & 17) == 16 && composer.x()) {
            composer.N();
        }
        return K4.u_2.a;
    }
}
