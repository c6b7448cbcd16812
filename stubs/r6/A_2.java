// Stands for kotlinx.coroutines.JobKt (R8 name r6.A_2): h = cancelChildren of the Job in a
// context, so a scope stopped this way can launch again.
package r6;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.JobKt;

public final class A_2 {
    private A_2() {
    }

    public static void h(CoroutineContext context) {
        JobKt.cancelChildren(context, (java.util.concurrent.CancellationException) null);
    }
}
