// Stands for kotlinx.coroutines.flow.StateFlowKt under an invented readable name (lib.flow):
// mutableStateFlow = MutableStateFlow(value).
package lib.flow;

import kotlinx.coroutines.flow.StateFlowKt;

public final class FlowFactory {
    private FlowFactory() {
    }

    public static <T> MutableStateFlow<T> mutableStateFlow(T value) {
        return new MutableStateFlow<>(StateFlowKt.MutableStateFlow(value));
    }

    /** stateIn(scope, started, initialValue), read-only. */
    public static <T> SessionFlow<T> stateIn(kotlinx.coroutines.flow.Flow<T> flow, kotlinx.coroutines.CoroutineScope scope,
            kotlinx.coroutines.flow.SharingStarted started, T initialValue) {
        return new SessionFlow<>(kotlinx.coroutines.flow.FlowKt.stateIn(flow, scope, started, initialValue));
    }
}
