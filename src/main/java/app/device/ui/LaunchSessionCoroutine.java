/*
 * Suspend block that, when run, hands a new BlinkLoop over the captured MutableState to r6.x_2.s
 * together with the captured CoroutineScope, then finishes at once with Unit. i creates a copy
 * bound to the given continuation through o and runs it, so each invocation works on its own
 * instance.
 */
package app.device.ui;

import O4.Continuation;
import P4.CoroutineSingletons;
import Q4.SuspendLambda;
import R.MutableState;
import K4.Unit;
import r6.CoroutineScope;
import s2.h0_2;

public final class LaunchSessionCoroutine extends SuspendLambda implements Y4.n_2 {
    public final CoroutineScope viewModel;
    public final MutableState state;

    public LaunchSessionCoroutine(CoroutineScope coroutineScope, MutableState mutableState, Continuation continuation) {
        // Arity 2 matches i, which takes a receiver scope and a continuation.
        super(2, continuation);
        this.viewModel = coroutineScope;
        this.state = mutableState;
    }

    @Override
    public final Object i(Object receiver, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) receiver;
        LaunchSessionCoroutine launchSessionCoroutine = (LaunchSessionCoroutine) o((Continuation) completion, coroutineScope);
        Unit unit = Unit.INSTANCE;
        launchSessionCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation o(Continuation continuation, Object value) {
        // The copy keeps the captured scope and state, so BlinkLoop is given the captured scope
        // rather than the receiver passed to i.
        return new LaunchSessionCoroutine(viewModel, state, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        h0_2.Z(result);
        CoroutineScope coroutineScope = this.viewModel;
        MutableState mutableState = state;

        BlinkLoop blinkFragment = new BlinkLoop(mutableState, null);

        // invokeSuspend does not wait for BlinkLoop; it returns Unit as soon as r6.x_2.s returns.
        r6.x_2.s(coroutineScope, null, blinkFragment, 3);

        return Unit.INSTANCE;
    }
}
