// Stands in for kotlinx.coroutines.flow.ReadonlyStateFlow (R8 name u6.S_2), what stateIn returns:
// a StateFlow whose field b holds its state (u6.g0_2).
package u6;

import java.util.List;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;

public final class S_2<T> implements g_2<T>, StateFlow<T> {
    public final Object b;
    private final StateFlow<T> state;

    public S_2(StateFlow<T> state) {
        this.state = state;
        this.b = new g0_2(state);
    }

    @Override
    public T getValue() {
        return state.getValue();
    }

    @Override
    public List<T> getReplayCache() {
        return state.getReplayCache();
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        return state.collect(collector, continuation);
    }

    @Override
    public Object b(h_2 collector, O4.c_2 continuation) {
        return state.collect(collector, continuation);
    }
}
