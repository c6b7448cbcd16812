// Stands for kotlinx.coroutines.flow.MutableStateFlow under an invented readable name (lib.flow):
// a real MutableStateFlow that hands every member on to the one it wraps.
package lib.flow;

import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;

public final class MutableStateFlow<T> implements kotlinx.coroutines.flow.MutableStateFlow<T> {
    private final kotlinx.coroutines.flow.MutableStateFlow<T> delegate;

    public MutableStateFlow(kotlinx.coroutines.flow.MutableStateFlow<T> delegate) {
        this.delegate = delegate;
    }

    @Override public T getValue() { return delegate.getValue(); }
    @Override public void setValue(T value) { delegate.setValue(value); }
    @Override public boolean compareAndSet(T expect, T update) { return delegate.compareAndSet(expect, update); }
    @Override public StateFlow<Integer> getSubscriptionCount() { return delegate.getSubscriptionCount(); }
    @Override public Object emit(T value, Continuation<? super Unit> continuation) { return delegate.emit(value, continuation); }
    @Override public boolean tryEmit(T value) { return delegate.tryEmit(value); }
    @Override public void resetReplayCache() { delegate.resetReplayCache(); }
    @Override public List<T> getReplayCache() { return delegate.getReplayCache(); }
    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override public Object collect(FlowCollector collector, Continuation continuation) { return delegate.collect(collector, continuation); }

    /** StateFlowImpl.updateState: a null expected value sets, otherwise compareAndSet. */
    public boolean updateState(T expected, T value) {
        if (expected == null) {
            delegate.setValue(value);
            return true;
        }
        return delegate.compareAndSet(expected, value);
    }
}
