// Stands in for the flow R8 named u6.s_2; built as (action, upstream) it is onStart.
package u6;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class s_2 implements g_2 {
    private final Flow flow;

    public s_2(Function2 action, Flow upstream) {
        this.flow = FlowKt.onStart(upstream, action);
    }

    @Override
    public Object b(h_2 collector, O4.c_2 continuation) {
        return flow.collect(collector, continuation);
    }
}
