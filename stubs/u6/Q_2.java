// Stands for kotlinx.coroutines.flow.ReadonlySharedFlow (R8 name u6.Q_2), what shareIn gives.
package u6;

import kotlinx.coroutines.flow.SharedFlow;

public final class Q_2 implements g_2 {
    private final SharedFlow flow;

    public Q_2(SharedFlow flow) {
        this.flow = flow;
    }

    @Override
    public Object b(h_2 collector, O4.c_2 continuation) {
        return flow.collect(collector, continuation);
    }
}
