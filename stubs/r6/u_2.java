// Stands for kotlinx.coroutines.CoroutineScope (R8 name r6.u_2).
package r6;

public interface u_2 extends kotlinx.coroutines.CoroutineScope {
}
