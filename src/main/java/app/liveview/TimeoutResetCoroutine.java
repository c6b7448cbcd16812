/*
 * Coroutine body that raises both periods of a CookersConfig to at least one hour and then
 * installs it as DdsController.cookersConfig. h creates a fresh instance through o, bound to the
 * completion, and runs q on it directly.
 */
package app.liveview;

import lambdas.SwitchFunction0;

public final class TimeoutResetCoroutine extends Q4.i_2 implements Y4.n_2 {
    /**
     * Changed in place by q. The same object becomes the controller's config, so any other holder
     * of it sees the raised values.
     */
    public final CookersConfig settings;

    public TimeoutResetCoroutine(CookersConfig cookersConfig, O4.c_2 continuation) {
        super(2, continuation);
        this.settings = cookersConfig;
    }

    @Override
    public final Object h(Object scope, Object completion) {
        r6.x_2 coroutineScope = (r6.x_2) scope;
        TimeoutResetCoroutine coroutine = (TimeoutResetCoroutine) o((O4.c_2) completion, coroutineScope);
        K4.u_2 unit = K4.u_2.a;
        coroutine.q(unit);
        return unit;
    }

    @Override
    public final O4.c_2 o(O4.c_2 continuation, Object value) {
        return new TimeoutResetCoroutine(this.settings, continuation);
    }

    @Override
    public final Object q(Object result) {
        P4.a_2 suspended = P4.a_2.COROUTINE_SUSPENDED;
        s2.h0_2.Z(result);
        CookersConfig cookersConfig = this.settings;
        // Periods shorter than one hour are raised to one hour
        if (cookersConfig.cookersPeriod < 3600000L) {
            // Each raise posts its own SwitchFunction0 to the log holder before overwriting. For
            // example, a cookersPeriod of 600000 becomes 3600000, while exactly 3600000 is left
            // alone.
            DdsController.logHolder.post(new SwitchFunction0(7));
            cookersConfig.cookersPeriod = 3600000L;
        }
        if (cookersConfig.maxSingleCookPeriod < 3600000L) {
            DdsController.logHolder.post(new SwitchFunction0(8));
            cookersConfig.maxSingleCookPeriod = 3600000L;
        }
        DdsController instance = DdsController.INSTANCE;
        // Assigned only after both checks, so this path never installs a period under 3600000 ms.
        DdsController.cookersConfig = cookersConfig;
        return K4.u_2.a;
    }
}
