/*
 * Placement step for the layout call in WeightedMeasurePolicy: it places the measured placeable at
 * offset 0, 0 within the layout receiver. invoke does not read kind, so both kinds behave alike.
 */
package app.ui.lazy;

import A0.S_2;
import A0.T_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PlacementLambda implements Function1 {
    public final int kind;
    public final T_2 placeable;

    public PlacementLambda(T_2 placeable, int kind) {
        this.kind = kind;
        this.placeable = placeable;
    }

    @Override
    public final Object invoke(Object receiver) {
        S_2 $this$layout = (S_2) receiver;
        Intrinsics.checkNotNullParameter($this$layout, "$this$layout");
        S_2.f($this$layout, placeable, 0, 0);
        return Unit.INSTANCE;
    }
}
