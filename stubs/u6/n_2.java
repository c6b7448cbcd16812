// Stands in for kotlinx.coroutines.flow.FlowKt as R8 named it (u6.n_2): c is MutableStateFlow.
package u6;

import kotlinx.coroutines.flow.StateFlowKt;

public final class n_2 {
    private n_2() {
    }

    public static g0_2 c(Object value) {
        return new g0_2(StateFlowKt.MutableStateFlow(value));
    }
}
