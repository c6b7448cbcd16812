// Stands in for kotlin.coroutines.jvm.internal.SuspendLambda (R8 name Q4.i_2): a suspend lambda's
// continuation, o is create with its arguments swapped, q is invokeSuspend. It does not take on
// SuspendLambda's own Function type, since each subclass names the FunctionN it implements.
package Q4;

import kotlin.coroutines.Continuation;

public abstract class i_2 extends kotlin.coroutines.jvm.internal.ContinuationImpl
        implements kotlin.coroutines.jvm.internal.SuspendFunction {
    public final int arity;

    public i_2(int arity, Continuation completion) {
        super(completion);
        this.arity = arity;
    }

    public abstract Object q(Object result);

    public Continuation o(Continuation completion, Object value) {
        throw new UnsupportedOperationException("create(Any?;Continuation) has not been overridden");
    }

    @Override
    protected final Object invokeSuspend(Object result) {
        return q(result);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return o(completion, value);
    }
}
