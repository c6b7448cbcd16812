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
}
