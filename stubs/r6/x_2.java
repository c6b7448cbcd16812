// Stands for kotlinx.coroutines.BuildersKt and CoroutineScopeKt (R8 name r6.x_2): s = launch with
// defaults, where mask bit 1 means the default context and bit 2 the default start;
// a = CoroutineScope(context); b = SupervisorJob(); v = runBlocking; B = withTimeoutOrNull; h = delay.
package r6;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.SupervisorKt;

public final class x_2 {
    private x_2() {
    }

    public static m0_2 s(w6.c_2 scope, CoroutineContext context, Function2 block, int mask) {
        if ((mask & 1) != 0) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        return new m0_2(BuildersKt.launch(scope, context, CoroutineStart.DEFAULT, block));
    }

    public static w6.c_2 a(CoroutineContext context) {
        // As CoroutineScope(context), the scope gets a Job when the context has none.
        return new w6.c_2(CoroutineScopeKt.CoroutineScope(context).getCoroutineContext());
    }

    public static CoroutineContext b() {
        return SupervisorKt.SupervisorJob(null);
    }

    public static Object v(CoroutineContext context, Function2 block) {
        try {
            return BuildersKt.runBlocking(context, block);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new java.util.concurrent.CancellationException(e.getMessage());
        }
    }

    public static Object B(long timeMillis, Function2 block, kotlin.coroutines.Continuation continuation) {
        return kotlinx.coroutines.TimeoutKt.withTimeoutOrNull(timeMillis, block, continuation);
    }

    /** h = delay(timeMillis). */
    public static Object h(long timeMillis, kotlin.coroutines.Continuation continuation) {
        return kotlinx.coroutines.DelayKt.delay(timeMillis, continuation);
    }
}
