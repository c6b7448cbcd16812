/*
 * This coroutine body never suspends itself. It only starts the export work in another scope and
 * completes at once. create copies path and activity into a fresh instance for each run, and
 * invoke drives that copy.
 */
package app.adminmode;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Unit;

import lib.coroutines.Continuation;

import lib.functions.SuspendFunction2;

import r6.CoroutineLauncher;
import kotlinx.coroutines.CoroutineScope;

import net.quaritor.talrovex.DebugActivity;

import lib.suspend.SuspendLambda;

import support.ResultChecks;

/**
 * Starts ReportExportContinuation (ExportedPathNotifier) for the same path and activity in the
 * scope that Q_2.h returns for the activity (its lifecycle scope).
 */
public final class LaunchReportContinuation extends SuspendLambda implements SuspendFunction2 {
    public final DebugActivity activity;
    public final String path;

    public LaunchReportContinuation(Continuation continuation, String path, DebugActivity activity) {
        super(2, continuation);
        this.activity = activity;
        this.path = path;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke returns Unit even if invokeSuspend were to return something else; the copy
        // created here is what actually runs.
        LaunchReportContinuation continuation = (LaunchReportContinuation) create((Continuation) obj2, (CoroutineScope) obj);
        continuation.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        // The scope argument is ignored; only path and activity carry over.
        return new LaunchReportContinuation(continuation, path, activity);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result passed on resume is rethrown before anything is launched.
        ResultChecks.throwOnFailure(obj);
        DebugActivity debugActivity = this.activity;
        debugActivity.getClass();
        // The work is launched in the activity's lifecycle scope rather than in the scope that ran
        // this lambda, so it is bound to the activity.
        CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(debugActivity), null, new ExportedPathNotifier(null, this.path, debugActivity), 3);
        return Unit.INSTANCE;
    }
}
