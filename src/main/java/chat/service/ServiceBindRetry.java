/*
 * Collector that tries to bind the chat service once per value it receives, sharing the backoff
 * holder with its creator. A successful bindService resets the delay to zero. A false result or a
 * thrown exception grows the delay, logs the reason, calls unbindSabhaService and passes the delay
 * to r6.x_2.h before n returns.
 */
package chat.service;

import org.slf4j.Logger;

import s2.h0_2;

public final class ServiceBindRetry implements u6.h_2 {
    public final ChatServiceManager service;
    public final Z4.v_2 backoff;
    public final long minDelay;
    public final long maxDelay;

    public ServiceBindRetry(ChatServiceManager service, Z4.v_2 backoff, long minDelay, long maxDelay) {
        this.service = service;
        this.backoff = backoff;
        this.minDelay = minDelay;
        this.maxDelay = maxDelay;
    }

    @Override
    public final Object n(Object value, O4.c_2 continuation) {
        K4.i_2 pair = (K4.i_2) value;
        ChatServiceManager service = this.service;
        Object bindResult;
        try {
            // Exceptions from bindService are caught and turned into a result, so they take the
            // failure path instead of ending the collection.
            bindResult = service.application.bindService(service.serviceIntent, service.connection, 1);
        } catch (Throwable e) {
            bindResult = h0_2.t(e);
        }
        Object fallback = Boolean.FALSE;
        // A failure result becomes false, so a thrown bind and a refused bind are handled the same
        // way.
        boolean bound = (Boolean) (!(bindResult instanceof K4.k) ? bindResult : fallback);
        Object result = K4.u_2.a;
        Z4.v_2 backoff = this.backoff;
        if (bound) {
            Logger logger = (Logger) service.log.c;
            if (logger.isDebugEnabled()) {
                logger.debug("Chat service binding in progress...");
            }
            // After a reset to 0, the next failure starts again from the lower bound.
            backoff.b = 0L;
        } else {
            Throwable e = K4.l_2.a(bindResult);
            String message;
            if (e == null || (message = e.getMessage()) == null) {
                message = "bindService failed";
            }
            // Grows the retry delay fourfold, kept within the configured bounds.
            backoff.b = M6.f_2.y(backoff.b * 4, minDelay, this.maxDelay);
            Logger logger = (Logger) service.log.c;
            if (logger.isErrorEnabled()) {
                logger.error("Chat service binding failed: " + message + ", retry in " + backoff.b + " ms");
            }
            service.unbindSabhaService();
            Object delayResult = r6.x_2.h(backoff.b, continuation);
            // Only the suspension marker is passed up; otherwise n returns K4.u_2.a.
            if (delayResult == P4.a_2.COROUTINE_SUSPENDED) {
                result = delayResult;
            }
        }
        return result;
    }
}
