// Stands for kotlinx.coroutines.CoroutineScope under an invented readable name (lib.concurrent).
package lib.concurrent;

public interface TaskScope extends kotlinx.coroutines.CoroutineScope {
}
