// Stands in for kotlinx.coroutines.flow.internal.CombineKt (R8 name v6.c_2): a is
// combineInternal, here for two flows combined through the caller's function.
package v6;

import kotlinx.coroutines.flow.FlowKt;

public final class c_2 {
    private c_2() {
    }

    public static Object a(O4.c_2 continuation, u6.N_2 arrayFactory, u6.K_2 transform, u6.h_2 collector, u6.g_2[] flows) {
        return FlowKt.combine(flows[0], flows[1], transform.transform).collect(collector, continuation);
    }
}
