/*
 * Measure step for one cell of a column. It measures the child with the incoming constraints and
 * takes the larger of the measured width and the column's stored width, raising the stored width
 * when it was smaller. It then lays out at that width with the measured second dimension and
 * places the child at the origin through PlacementLambda. The stored width therefore only grows
 * here. Kinds 0 and 1 reach the same result through different comparisons.
 */
package app.ui.lazy;

import A0.H_2;
import A0.K_2;
import A0.T_2;

import L4.z_2;

import R.b0_2;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

/**
 * Measures a cell and widens the shared width state of its column to fit it.
 */
public final class WeightedMeasurePolicy implements Function3 {

    public final int kind;
    public final b0_2[] cells;
    public final int index;

    public WeightedMeasurePolicy(b0_2[] cells, int index, int kind) {
        this.kind = kind;
        this.cells = cells;
        this.index = index;
    }

    @Override
    public final Object invoke(Object param1, Object param2, Object param3) {
        switch (kind) {
            case 0: {
                K_2 $this$Array = (K_2) param1;
                H_2 measurable = (H_2) param2;
                a1.a_2 constraints = (a1.a_2) param3;
                Intrinsics.checkNotNullParameter($this$Array, "$this$Array");
                Intrinsics.checkNotNullParameter(measurable, "measurable");
                T_2 ph = measurable.a(constraints.a);
                // Example: a measured 90 against a stored 120 gives width 120 and leaves the cell
                // unchanged; a measured 150 gives width 150 and stores 150.
                int rowW = Math.max(ph.b, cells[index].h());
                b0_2 cellA = cells[index];
                int phW0 = cellA.h();
                if (phW0 < rowW) {
                    cells[index].i(rowW);
                }
                Object result = $this$Array.I(
                        rowW,
                        ph.c,
                        z_2.b,
                        new PlacementLambda(ph, 0));
                return result;
            }
            default: {
                K_2 $this$Array = (K_2) param1;
                H_2 measurable = (H_2) param2;
                a1.a_2 constraints = (a1.a_2) param3;
                Intrinsics.checkNotNullParameter($this$Array, "$this$Array");
                Intrinsics.checkNotNullParameter(measurable, "measurable");
                T_2 phB = measurable.a(constraints.a);
                int phBW = phB.b;
                int wB2 = cells[index].h();
                int rowWB = Math.max(phBW, wB2);
                // Comparing measured to stored is equivalent to the kind 0 test, since rowWB is
                // the larger of the two.
                if (phBW > wB2) {
                    cells[index].i(phBW);
                }
                Object result = $this$Array.I(
                        rowWB,
                        phB.c,
                        z_2.b,
                        new PlacementLambda(phB, 1));
                return result;
            }
        }
    }
}
