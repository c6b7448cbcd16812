/*
 * Coroutine body that logs start() and then runs CheckInHelper.refreshTask synchronously on the
 * coroutine's own thread.
 */
package app.liveview;

import org.slf4j.Logger;

public final class StartCoroutine extends Q4.i_2 implements Y4.n_2 {
    @Override
    public final Object i(Object scope, Object completion) {
        r6.x_2 coroutineScope = (r6.x_2) scope;
        StartCoroutine coroutine = (StartCoroutine) o((O4.c_2) completion, coroutineScope);
        Object unit = K4.u_2.a;
        coroutine.q(unit);
        return unit;
    }

    @Override
    public final O4.c_2 o(O4.c_2 continuation, Object value) {
        return new StartCoroutine(2, continuation);
    }

    @Override
    public final Object q(Object result) {
        Object suspended = P4.a_2.COROUTINE_SUSPENDED;
        s2.h0_2.Z(result);
        Logger log = (Logger) CheckInHelper.log.logger;
        if (log.isInfoEnabled()) {
            log.info("start()");
        }
        // run() is called directly rather than scheduled, so the first address lookup completes
        // before q returns. Any later retry is scheduled by the task itself.
        CheckInHelper.refreshTask.run();
        return K4.u_2.a;
    }

    public StartCoroutine(int arity, O4.c_2 continuation) {
        super(arity, continuation);
    }
}
