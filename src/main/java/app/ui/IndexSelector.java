/*
 * Captures a fixed direction value in a one-argument function that calls K0 with it on the i0.t_2
 * it receives and returns that result. Both values of kind take the same path.
 */
package app.ui;

import kotlin.jvm.functions.Function1;
import Z4.m_2;

public final class IndexSelector extends m_2 implements Function1 {
    public final int kind;
    public final int $directionValue;

    public IndexSelector(int directionValue, int typeId) {
        super(1);
        this.kind = typeId;
        this.$directionValue = directionValue;
    }

    @Override
    public final Object invoke(Object p0) {
        switch (this.kind) {
            case 0:
                return ((i0.t_2) p0).K0($directionValue);
            default:
                return ((i0.t_2) p0).K0($directionValue);
        }
    }
}
