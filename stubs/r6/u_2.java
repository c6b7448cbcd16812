// Stands in for kotlinx.coroutines.CoroutineScope (R8 name r6.u_2); the suspend lambdas cast the
// scope they are invoked with to it.
package r6;

public interface u_2 extends kotlinx.coroutines.CoroutineScope {
}
