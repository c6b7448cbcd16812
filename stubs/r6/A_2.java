// Stands for kotlinx.coroutines.JobKt (R8 name r6.A_2): h = cancelChildren of the Job in a
// context, so a scope stopped this way can launch again; u = launch with defaults (R8 merged
// BuildersKt into it), where mask bit 1 means the default context and bit 2 the default start.
package r6;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.JobKt;

public final class A_2 {
    private A_2() {
    }

    public static void h(CoroutineContext context) {
        JobKt.cancelChildren(context, (java.util.concurrent.CancellationException) null);
    }

    public static m0_2 u(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int mask) {
        if ((mask & 1) != 0) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        if ((mask & 2) != 0) {
            start = CoroutineStart.DEFAULT;
        }
        return new m0_2(BuildersKt.launch(scope, context, start, block));
    }
}
