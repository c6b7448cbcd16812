// Stands for androidx.compose.runtime.SnapshotStateKt under an invented readable name (snapshot):
// stateOf = mutableStateOf(value) (the structural-equality policy).
package snapshot;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import kotlin.jvm.functions.Function1;

public final class StateFactory {
    private StateFactory() {
    }

    public static <T> ObservableState<T> stateOf(T value) {
        MutableState<T> state = SnapshotStateKt.mutableStateOf(value, SnapshotStateKt.structuralEqualityPolicy());
        return new ObservableState<T>() {
            @Override public T getValue() { return state.getValue(); }
            @Override public void setValue(T next) { state.setValue(next); }
            @Override public T component1() { return state.component1(); }
            @Override public Function1<T, kotlin.Unit> component2() { return state.component2(); }
        };
    }
}
