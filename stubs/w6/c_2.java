// Stands for kotlinx.coroutines.internal.ContextScope, the CoroutineScope made from a context
// (R8 name w6.c_2); b = its context.
package w6;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;

public final class c_2 implements CoroutineScope {
    private final CoroutineContext context;
    public final CoroutineContext b;

    public c_2(CoroutineContext context) {
        this.context = context;
        this.b = context;
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return context;
    }
}
