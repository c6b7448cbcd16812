// Stands in for kotlinx.coroutines.flow's onCompletion flow (R8 name u6.q_2), built as
// (upstream, action).
package u6;

import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class q_2 implements g_2 {
    private final Flow flow;

    public q_2(Flow upstream, Function3 action) {
        this.flow = FlowKt.onCompletion(upstream, action);
    }

    @Override
    public Object b(h_2 collector, O4.c_2 continuation) {
        return flow.collect(collector, continuation);
    }
}
