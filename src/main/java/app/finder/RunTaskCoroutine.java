/*
 * Wraps a Runnable as a two-argument suspend lambda so it can be launched as a coroutine.
 * invokeSuspend runs the task on whatever dispatcher the launch chose, such as the IO dispatcher
 * in LocationTrackingViewModel. invoke makes a copy through create and runs it straight away.
 */
package app.finder;

import lib.base.Unit;
import lib.concurrent.TaskScope;
import lib.coroutines.Continuation;
import lib.functions.SuspendFunction2;
import lib.suspend.SuspendLambda;
import support.ResultChecks;

public final class RunTaskCoroutine extends SuspendLambda implements SuspendFunction2 {
    public final Runnable task;

    public RunTaskCoroutine(Runnable task, Continuation continuation) {
        super(2, continuation);
        this.task = task;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        TaskScope scope = (TaskScope) value;
        RunTaskCoroutine coroutine = (RunTaskCoroutine) this.create((Continuation) continuation, scope);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Continuation continuation, Object value) {
        return new RunTaskCoroutine(this.task, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown before the task runs; exceptions from run itself are not
        // caught here.
        ResultChecks.throwOnFailure(result);
        this.task.run();
        return Unit.INSTANCE;
    }
}
