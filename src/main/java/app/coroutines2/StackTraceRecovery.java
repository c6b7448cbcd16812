/*
 * Runs once at class initialization to work out the names used by coroutine stack-trace recovery,
 * and fixes RECOVERY_ENABLED at 0. It builds a marker stack-trace element from its own first
 * frame. It then looks up two class names; each lookup is wrapped into a failure result so that a
 * fixed fallback name is used when it throws. None of the computed values are stored.
 */
package app.coroutines2;

import failures.FailureFactory;
import frames.ContinuationBase;
import helpers.DrawableHelper;
import results.ResultUtils;

public abstract class StackTraceRecovery {
    public static final int RECOVERY_ENABLED;

    static {
        RECOVERY_ENABLED = 0;
        Object t;
        Object t2;
        Throwable th = new Exception();
        String simpleName = DrawableHelper.class.getSimpleName();
        StackTraceElement stackTraceElement = th.getStackTrace()[0];
        new StackTraceElement("_COROUTINE.".concat(simpleName), "_", stackTraceElement.getFileName(), stackTraceElement.getLineNumber());
        // Resolves class names, falling back to fixed names when the lookup fails.
        try {
            t = ContinuationBase.class.getCanonicalName();
        } catch (Throwable th2) {
            t = FailureFactory.createFailure(th2);
        }
        String str = "kotlin.coroutines.jvm.internal.BaseContinuationImpl";
        // A failure result means getCanonicalName threw, so the fixed continuation class name is
        // used instead.
        if (ResultUtils.exceptionOrNull(t) != null) {
            t = str;
        }
        try {
            t2 = StackTraceRecovery.class.getCanonicalName();
        } catch (Throwable th3) {
            t2 = FailureFactory.createFailure(th3);
        }
        if (ResultUtils.exceptionOrNull(t2) != null) {
            str = "kotlinx.coroutines.internal.StackTraceRecoveryKt";
        } else {
            str = (String) t2;
        }
    }
}
