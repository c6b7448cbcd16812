/*
 * Logs uncaught exceptions, with handlerType choosing the logger and the message.
 */
package app.liveview;

import comm.CommClient;
import org.slf4j.Logger;

public final class CoroutineErrorHandler extends O4.a_2 implements r6.v_2 {
    public final int handlerType;

    public CoroutineErrorHandler(O4.g_2 g_2Var, int i) {
        super(g_2Var);
        this.handlerType = i;
    }

    private final void ignore(Throwable th) {
    }

    @Override // r6.v_2
    public final void I(Throwable th) {
        switch (this.handlerType) {
            // Type 0 logs to LiveViewRegistry's logger, and only when the error level is on.
            case 0: {
                Logger logger = (Logger) LiveViewRegistry.LOG.logger;
                if (logger.isErrorEnabled()) {
                    logger.error("Unexpected LiveView task failure", th);
                }
                return;
            }
            // Type 1 drops the exception without logging it.
            case 1:
                break;
            case 2:
                CommClient.LOG.error("Uncaught Coroutine exception", th);
                break;
            case 3:
                CommClient.LOG.error("Uncaught Coroutine exception", th);
                return;
            // Any type other than 0 to 3 logs the runSynchronized message.
            default:
                CommClient.LOG.error("Uncaught exception in runSynchronized Coroutine.", th);
                return;
        }
    }
}
