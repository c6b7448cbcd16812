/*
 * Coroutine body run after a debug report has been copied. It logs the destination path at info
 * level through the activity's logger, emits a sharing event that carries the path, and completes
 * without suspending. create binds a copy holding the same activity and path to the given
 * continuation, and invoke runs that copy.
 */
package app.adminmode;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import app.ui.lazy.SharingUi;

import kotlin.Unit;

import lib.coroutines.Continuation;

import lib.functions.SuspendFunction2;

import kotlinx.coroutines.CoroutineScope;

import logging.LoggerHolder;

import net.quaritor.talrovex.DebugActivity;

import org.slf4j.Logger;

import lib.suspend.SuspendLambda;

import support.ResultChecks;

public final class ReportCopiedContinuation extends SuspendLambda implements SuspendFunction2
{
    public final DebugActivity activity;
    public final String path;

    public ReportCopiedContinuation(Continuation continuation, String s, DebugActivity debugActivity)
    {
        super(2, continuation);
        this.activity = debugActivity;
        this.path = s;
    }

    @Override
    public final Object invoke(Object obj, Object obj2)
    {
        // Here the result of invokeSuspend is returned directly, and it is always Unit.
        return ((ReportCopiedContinuation)create((Continuation)obj2, (CoroutineScope)obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj)
    {
        return new ReportCopiedContinuation(continuation, this.path, this.activity);
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        CoroutineSingletons coroutinesingleton = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultChecks.throwOnFailure(obj);
        DebugActivity debugActivity = this.activity;
        String path = this.path;
        LoggerHolder loggerHolder = debugActivity.logger;
        Logger logger = (Logger)loggerHolder.logger;
        // The guard avoids building the message string when info logging is off.
        if(logger.isInfoEnabled())
            logger.info("Debug report has been copied to " + path);
        // The path is passed as a third argument, so the emitted event can show where the report
        // went.
        SharingUi.emitEvent(2131820694, 2131820668, path);
        return Unit.INSTANCE;
    }
}
