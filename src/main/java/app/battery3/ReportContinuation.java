/*
 * Flow block that, when run, sends one new SharingActions(29) through BatteryDataCache.LOGGER and
 * then completes. i makes a new instance through o, runs q at once and returns K4.u_2.a. The
 * collector passed to i is not used, because o ignores it.
 */
package app.battery3;

import app.ui.lazy.SharingActions;
import s2.h0_2;

public final class ReportContinuation extends Q4.i_2 implements Y4.n_2 {
    public ReportContinuation(int i, O4.c_2 continuation) {
        super(i, continuation);
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        O4.c_2 continuation = (O4.c_2) obj2;
        u6.h_2 collector = (u6.h_2) obj;
        ReportContinuation reportContinuation = (ReportContinuation) o(continuation, collector);
        K4.u_2 unit = K4.u_2.a;
        reportContinuation.q(unit);
        return unit;
    }

    @Override
    public final O4.c_2 o(O4.c_2 continuation, Object obj) {
        return new ReportContinuation(2, continuation);
    }

    @Override
    public final Object q(Object obj) {
        P4.a_2 coroutineSingletons = P4.a_2.COROUTINE_SUSPENDED;
        h0_2.Z(obj);
        // A fresh SharingActions object is sent on every run.
        BatteryDataCache.LOGGER.send(new SharingActions(29));
        return K4.u_2.a;
    }
}
