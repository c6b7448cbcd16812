/*
 * Coroutine body run when copying a debug report fails. It logs the path together with the
 * IOException at error level through the activity's logger, then emits the same two-id sharing
 * event that ShowErrorToastContinuation sends. It completes without suspending. Its constructor
 * takes activity, error and path first and the continuation last, unlike its siblings.
 */
package app.adminmode;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import app.ui.lazy.SharingUi;

import kotlin.Unit;

import lib.coroutines.Continuation;

import lib.functions.SuspendFunction2;

import java.io.IOException;

import kotlinx.coroutines.CoroutineScope;

import logging.LoggerHolder;

import net.quaritor.talrovex.DebugActivity;

import org.slf4j.Logger;

import lib.suspend.SuspendLambda;

import support.ResultChecks;

public final class ReportCopyFailedContinuation extends SuspendLambda implements SuspendFunction2
{
    public final DebugActivity activity;
    /**
     * Passed to the logger as the throwable, so its stack trace is recorded along with the
     * message.
     */
    public final IOException error;
    public final String path;

    public ReportCopyFailedContinuation(DebugActivity debugActivity, IOException e, String s, Continuation continuation)
    {
        super(2, continuation);
        this.activity = debugActivity;
        this.error = e;
        this.path = s;
    }

    @Override
    public final Object invoke(Object obj, Object obj2)
    {
        return ((ReportCopyFailedContinuation)create((Continuation)obj2, (CoroutineScope)obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj)
    {
        // Arguments follow this class's own constructor order, with the continuation last.
        return new ReportCopyFailedContinuation(this.activity, this.error, this.path, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        CoroutineSingletons coroutinesingleton = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultChecks.throwOnFailure(obj);
        DebugActivity debugActivity = this.activity;
        String path = this.path;
        IOException iOException1 = this.error;
        LoggerHolder loggerHolder = debugActivity.logger;
        loggerHolder.getClass();
        Logger logger = (Logger)loggerHolder.logger;
        // The check comes first so the message is only built when error logging is enabled.
        if(logger.isErrorEnabled())
            logger.error("Failed to copy debug report to " + path + " : ", iOException1);
        SharingUi.emitEvent(2131820684, 2131820667);
        return Unit.INSTANCE;
    }
}
