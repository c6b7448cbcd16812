// Stands for kotlin.coroutines.jvm.internal.SuspendLambda (R8 name Q4.i_2): o = create (with its
// arguments swapped), q = invokeSuspend. It is built on ContinuationImpl rather than SuspendLambda
// itself, so that a subclass may name the raw kotlin.jvm.functions.FunctionN it implements (as
// SuspendLambda's Function<Object> would clash with it).
package Q4;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.SuspendFunction;

public abstract class i_2 extends ContinuationImpl implements O4.c_2<Object>, SuspendFunction {
    public final int arity;

    public i_2(int arity, O4.c_2 completion) {
        super(completion);
        this.arity = arity;
    }

    public i_2(int arity, Continuation completion) {
        super(completion);
        this.arity = arity;
    }

    /** create for subclasses written against O4.c_2; the default hands on to the other form. */
    public O4.c_2 o(O4.c_2 completion, Object value) {
        return O4.c_2.of(o((Continuation) completion, value));
    }

    /** create for subclasses written against kotlin.coroutines.Continuation. */
    public Continuation o(Continuation completion, Object value) {
        throw new UnsupportedOperationException("create(Any?;Continuation) has not been overridden");
    }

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
