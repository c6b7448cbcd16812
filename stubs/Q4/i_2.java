// Stands for kotlin.coroutines.jvm.internal.SuspendLambda (R8 name Q4.i_2): o = create,
// q = invokeSuspend.
package Q4;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public abstract class i_2 extends SuspendLambda implements O4.c_2<Object> {
    public i_2(int arity, O4.c_2 completion) {
        super(arity, completion);
    }

    public abstract O4.c_2 o(O4.c_2 completion, Object value);

    public abstract Object q(Object result);

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        if (completion instanceof O4.c_2) {
            return o((O4.c_2) completion, value);
        }
        Continuation<Object> real = (Continuation<Object>) completion;
        return o(new O4.c_2<Object>() {
            @Override
            public CoroutineContext getContext() {
                return real.getContext();
            }

            @Override
            public void resumeWith(Object result) {
                real.resumeWith(result);
            }
        }, value);
    }

    @Override
    protected final Object invokeSuspend(Object result) {
        return q(result);
    }
}
