// Stands in for kotlinx.coroutines.flow.FlowKt as R8 named it (u6.n_2): l is
// distinctUntilChanged, f is buffer (-1: conflated), g is callbackFlow, s is stateIn, c is
// MutableStateFlow, j is debounce, t is transformLatest, r is shareIn.
package u6;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.StateFlowKt;

public final class n_2 {
    private n_2() {
    }

    public static g0_2 c(Object value) {
        return new g0_2(StateFlowKt.MutableStateFlow(value));
    }

    public static g_2 l(Flow flow) {
        return g_2.of(FlowKt.distinctUntilChanged(flow));
    }

    public static g_2 f(Flow flow, int capacity) {
        return g_2.of(FlowKt.buffer(flow, capacity, BufferOverflow.SUSPEND));
    }

    public static g_2 g(Function2 block) {
        return g_2.of(FlowKt.callbackFlow(block));
    }

    public static S_2 s(Flow flow, CoroutineScope scope, SharingStarted started, Object initialValue) {
        return new S_2(FlowKt.stateIn(flow, scope, started, initialValue));
    }

    public static g_2 j(Flow flow, long timeoutMillis) {
        return g_2.of(FlowKt.debounce(flow, timeoutMillis));
    }

    public static g_2 t(Flow flow, kotlin.jvm.functions.Function3 transform) {
        return g_2.of(FlowKt.transformLatest(flow, transform));
    }

    public static Q_2 r(Flow flow, CoroutineScope scope, SharingStarted started, int replay) {
        return new Q_2(FlowKt.shareIn(flow, scope, started, replay));
    }
}
