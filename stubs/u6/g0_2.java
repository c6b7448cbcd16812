// Stands in for kotlinx.coroutines.flow.StateFlowImpl (R8 name u6.g0_2), the MutableStateFlow
// behind MutableStateFlow(value) and stateIn; k is updateState (a null expected value sets), h is
// compareAndSet.
package u6;

import java.util.List;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

public final class g0_2 implements P_2 {
    private final StateFlow state;

    public g0_2(StateFlow state) {
        this.state = state;
    }

    private MutableStateFlow mutable() {
        return (MutableStateFlow) state;
    }

    public Object getValue() {
        return state.getValue();
    }

    public boolean k(Object expected, Object value) {
        if (expected == null) {
            mutable().setValue(value);
            return true;
        }
        return mutable().compareAndSet(expected, value);
    }

    /** compareAndSet under its R8 name. */
    public boolean h(Object expect, Object update) {
        return compareAndSet(expect, update);
    }

    /** setValue under its R8 name. */
    public void i(Object value) {
        setValue(value);
    }

    @Override
    public void setValue(Object value) {
        mutable().setValue(value);
    }

    @Override
    public boolean compareAndSet(Object expect, Object update) {
        return mutable().compareAndSet(expect, update);
    }

    @Override
    public StateFlow<Integer> getSubscriptionCount() {
        return mutable().getSubscriptionCount();
    }

    @Override
    public void resetReplayCache() {
        mutable().resetReplayCache();
    }

    @Override
    public boolean tryEmit(Object value) {
        return mutable().tryEmit(value);
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        return mutable().emit(value, continuation);
    }

    @Override
    public List getReplayCache() {
        return state.getReplayCache();
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        return state.collect(collector, continuation);
    }
}
