// Stands in for kotlinx.coroutines' scope and job builders (R8 name r6.x_2): a is
// CoroutineScope(context), b is SupervisorJob().
package r6;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.SupervisorKt;

public final class x_2 {
    private x_2() {
    }

    public static w6.c_2 a(CoroutineContext context) {
        return new w6.c_2(context);
    }

    public static CoroutineContext b() {
        return SupervisorKt.SupervisorJob(null);
    }
}
