/*
 * Coroutine body with no state of its own. It emits a sharing event with two fixed resource ids
 * and completes without suspending. The first id matches the one ReportCopiedContinuation sends,
 * but the second differs and no path is attached. Each run goes through a fresh copy made by
 * create.
 */
package app.adminmode;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import app.ui.lazy.SharingUi;

import kotlin.Unit;

import lib.coroutines.Continuation;

import lib.functions.SuspendFunction2;

import kotlinx.coroutines.CoroutineScope;

import lib.suspend.SuspendLambda;

import support.ResultChecks;

public final class ShowInfoToastContinuation extends SuspendLambda implements SuspendFunction2
{
    public ShowInfoToastContinuation(int i, Continuation continuation)
    {
        super(i, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2)
    {
        return ((ShowInfoToastContinuation)create((Continuation)obj2, (CoroutineScope)obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj)
    {
        // Always built with arity 2, whatever value the original was given, which matches the
        // two-argument invoke.
        return new ShowInfoToastContinuation(2, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        CoroutineSingletons coroutinesingleton = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result passed on resume is rethrown before the event is sent.
        ResultChecks.throwOnFailure(obj);
        SharingUi.emitEvent(2131820694, 2131820696);
        return Unit.INSTANCE;
    }
}
