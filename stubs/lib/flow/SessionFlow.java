// Stands for kotlinx.coroutines.flow.ReadonlyStateFlow (asStateFlow) under an invented readable
// name (lib.flow): a read-only view of a state flow; state is the flow it reads.
package lib.flow;

import java.util.List;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;

public final class SessionFlow<T> implements u6.g_2<T>, StateFlow<T> {
    public final StateFlow<T> state;

    public SessionFlow(StateFlow<T> state) {
        this.state = state;
    }

    @Override public T getValue() { return state.getValue(); }
    @Override public List<T> getReplayCache() { return state.getReplayCache(); }
    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override public Object collect(FlowCollector collector, Continuation continuation) { return state.collect(collector, continuation); }
    @Override public Object b(u6.h_2 collector, O4.c_2 continuation) { return state.collect(collector, continuation); }
}
