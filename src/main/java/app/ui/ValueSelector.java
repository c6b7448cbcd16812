/*
 * Captures an i0.d_2 direction and, when invoked on an i0.t_2, calls its K0 with the direction's a
 * field and returns that result. Both values of kind take the same path.
 */
package app.ui;

import kotlin.jvm.functions.Function1;
import Z4.m_2;
import i0.d_2;

public final class ValueSelector extends m_2 implements Function1 {
    public final int kind;
    public final d_2 $correctedDirection;

    public ValueSelector(d_2 focusDirection, int typeId) {
        super(1);
        this.kind = typeId;
        this.$correctedDirection = focusDirection;
    }

    @Override
    public final Object invoke(Object p0) {
        switch (this.kind) {
            case 0:
                return ((i0.t_2) p0).K0($correctedDirection.a);
            default:
                return ((i0.t_2) p0).K0($correctedDirection.a);
        }
    }
}
