/*
 * Coroutine body with no state of its own. It emits a sharing event with two fixed resource ids,
 * the same pair that ReportCopyFailedContinuation sends, and completes without suspending. Each
 * run goes through a fresh copy made by create.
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

public final class ShowErrorToastContinuation extends SuspendLambda implements SuspendFunction2
{
    public ShowErrorToastContinuation(int i, Continuation continuation)
    {
        super(i, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2)
    {
        return ((ShowErrorToastContinuation)create((Continuation)obj2, (CoroutineScope)obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj)
    {
        // Always built with arity 2, whatever value the original was given, which matches the
        // two-argument invoke.
        return new ShowErrorToastContinuation(2, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        CoroutineSingletons coroutinesingleton = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result passed on resume is rethrown before the event is sent.
        ResultChecks.throwOnFailure(obj);
        SharingUi.emitEvent(2131820684, 2131820667);
        return Unit.INSTANCE;
    }
}
