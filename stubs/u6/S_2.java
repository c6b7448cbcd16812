// Stands in for kotlinx.coroutines.flow.ReadonlyStateFlow (R8 name u6.S_2), a read-only view of a
// StateFlow (asStateFlow, stateIn).
package u6;

import java.util.List;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;

public final class S_2<T> implements StateFlow<T> {
    private final StateFlow<T> state;

    public S_2(StateFlow<T> state) {
        this.state = state;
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
}
