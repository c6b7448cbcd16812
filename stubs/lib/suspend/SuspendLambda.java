// Stands for kotlin.coroutines.jvm.internal.SuspendLambda under an invented readable name
// (lib.suspend): create(completion, value) (arguments swapped) and invokeSuspend. Built on
// ContinuationImpl, as Q4.i_2 is, so that a subclass may name the FunctionN it implements.
package lib.suspend;

import kotlin.Unit;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.SuspendFunction;
import lib.coroutines.Continuation;

public abstract class SuspendLambda extends ContinuationImpl implements SuspendFunction, Continuation {
    public final int arity;

    public SuspendLambda(int arity, Continuation completion) {
        super(completion);
        this.arity = arity;
    }

    public abstract Continuation create(Continuation completion, Object value);

    @Override
    @SuppressWarnings("unchecked")
    public final kotlin.coroutines.Continuation<Unit> create(Object value, kotlin.coroutines.Continuation<?> completion) {
        return (kotlin.coroutines.Continuation) create(Continuation.of((kotlin.coroutines.Continuation<Object>) completion), value);
    }
}
