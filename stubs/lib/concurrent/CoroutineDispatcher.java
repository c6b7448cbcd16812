// Stands for kotlinx.coroutines.CoroutineDispatcher under an invented readable name
// (lib.concurrent): it is that type.
package lib.concurrent;

public abstract class CoroutineDispatcher extends kotlinx.coroutines.CoroutineDispatcher {
}
