// Stands for androidx.compose.runtime.MutableState under an invented readable name (snapshot).
package snapshot;

public interface ObservableState<T> extends androidx.compose.runtime.MutableState<T> {
}
